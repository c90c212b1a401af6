/*
 * Wraps one token server address so it can travel inside MtUploadBean's parcel, writing and
 * reading that single string.
 */
package com.renvozo.mtuploader.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A caller's own token server; with none set the default one is asked.
 */
public class MtUploadRequestTokenBean implements Parcelable {

    private String requestServer;

    public MtUploadRequestTokenBean(String requestServer) {
        this.requestServer = requestServer;
    }

    protected MtUploadRequestTokenBean(Parcel in) {
        // Reads back the one string that writeToParcel writes; a null address survives the trip as
        // null.
        requestServer = in.readString();
    }

    public String getRequestServer() { return requestServer; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestServer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MtUploadRequestTokenBean> CREATOR = new Creator<MtUploadRequestTokenBean>() {
        @Override
        public MtUploadRequestTokenBean createFromParcel(Parcel in) {
            return new MtUploadRequestTokenBean(in);
        }

        @Override
        public MtUploadRequestTokenBean[] newArray(int size) {
            return new MtUploadRequestTokenBean[size];
        }
    };
}
