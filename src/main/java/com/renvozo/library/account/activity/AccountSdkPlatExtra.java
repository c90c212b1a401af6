/*
 * Parcelable holder for a platform page address and a platform name. The no-argument constructor
 * starts the address at the local index.html of the MTAccountWebUI module.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import app.webh5.modular.WebH5Utils;

/**
 * 启动web界面所需要的参数
 *
 */
public class AccountSdkPlatExtra implements Parcelable {

    /**
     * 打开Web地址
     */
    public String platformUrl;

    public String platformName;

    public AccountSdkPlatExtra() {
        platformUrl = WebH5Utils.getModularFilePath("MTAccountWebUI", "index.html");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as two strings in this order; the Parcel constructor reads them back in the same
        // order, so the two methods must change together.
        dest.writeString(this.platformUrl);
        dest.writeString(this.platformName);
    }

    /**
     * Both fields come only from the parcel, so the default address is not applied here.
     */
    public AccountSdkPlatExtra(Parcel in) {
        this.platformUrl = in.readString();
        this.platformName = in.readString();
    }

    public static final Creator<AccountSdkPlatExtra> CREATOR = new Creator<AccountSdkPlatExtra>() {
        @Override
        public AccountSdkPlatExtra createFromParcel(Parcel source) {
            return new AccountSdkPlatExtra(source);
        }

        @Override
        public AccountSdkPlatExtra[] newArray(int size) {
            return new AccountSdkPlatExtra[size];
        }
    };
}
