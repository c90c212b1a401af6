/*
 * Describes a music share for the Weibo SDK: a music URL, a data URL and a duration carried on top
 * of the base media fields. writeToParcel and the Parcel constructor must keep the same order
 * (base fields, then musicUrl, musicDataUrl, duration), or CREATOR reads values into the wrong
 * fields.
 */
package com.renvozo.libmtsns.SinaWeibo.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.BaseMediaObject;

/**
 * 音乐消息对象。
 * 
 */
public class MusicObject extends BaseMediaObject {
	
    /** 音乐媒体对象的消息类型 */
    public static final int MUSIC_TYPE = 7;

	/** 音频文件URL地址 */
    public String musicUrl;
    
    /** 音频数据URL地址 */
    public String musicDataUrl;
    
    /** 音乐时长 */
    public int duration;

    /**
     * 构造函数，用于分享音频文件。
     */
    public MusicObject() {
    }

    @Override
    public boolean checkArgs() {
        // Adds no checks of its own; the music fields are not validated here.
        return super.checkArgs();
    }

    @Override
    public int getObjType() {
        return MUSIC_TYPE;
    }

    @Override
    public BaseMediaObject toExtraMediaObject(String extInfo) {
        // Ignores extInfo and returns this same object unchanged.
        return this;
    }

    @Override
    public String toExtraMediaString() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so that super(in) in the Parcel constructor reads them back
        // before the three music fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.musicUrl);
        dest.writeString(this.musicDataUrl);
        dest.writeInt(this.duration);
    }

    public MusicObject(Parcel in) {
        super(in);
        this.musicUrl = in.readString();
        this.musicDataUrl = in.readString();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<MusicObject> CREATOR = new Parcelable.Creator() {
        @Override
        public MusicObject createFromParcel(Parcel source) {
            return new MusicObject(source);
        }

        @Override
        public MusicObject[] newArray(int size) {
            return new MusicObject[size];
        }
    };
}
