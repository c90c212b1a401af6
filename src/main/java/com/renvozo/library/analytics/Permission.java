/*
 * Permission is a Parcelable enum that crosses a Parcel as its ordinal, and each constant also
 * holds an index equal to its declared position.
 */
package com.renvozo.library.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与用户协议的权限。
 * 注意，本 enum 中值的顺序不能变更，否则会导致历史数据无法兼容
 */
public enum Permission implements Parcelable {
    /**
     * 网络采集权限
     */
    NETWORK(0),

    /**
     * 位置采集权限
     */
    LOCATION(1),
    /**
     * WiFi 信息采集权限
     */
    WIFI(2),
    /**
     * 应用列表信息采集权限
     */
    APP_LIST(3);

    private int mIndex;

    Permission(int index){
    	this.mIndex = index;
    }

    public int getIndex(){
        return mIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            // The int read here is used directly as a position in values(), so it must be an
            // ordinal written by writeToParcel for the same constant order.
            return values()[in.readInt()];
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
