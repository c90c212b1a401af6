/*
 * Carries the options for opening the account web screen as a Parcelable, so it can travel in an
 * intent extra and in fragment arguments. The String constructor stores the given client id in
 * accessToken and points defaultUrl at the local index.html of the MTAccountWebUI module. The
 * Parcel constructor instead restores every field from the parcel, overwriting the field
 * initialisers such as showTitleBar and enableBackKey being true.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import app.webh5.modular.WebH5Utils;

/**
 * 启动web界面所需要的参数
 */
public class AccountSdkExtra implements Parcelable {

    public int actionType = -1;

    /**
     * 打开Web地址
     */
    public String defaultUrl;

    public String url;

    public String accessToken;

    /**
     * 是否开启分享模式
     */
    public boolean shareMode;

    /**
     * 头部文本
     */
    public String title;

    /**
     * 子标题
     */
    public String subtitle;

    /**
     * 是否显示标题
     */
    public boolean showTitleBar = true;

    public boolean hideNavigation = false;

    /**
     * 是否开启物理键盘后退键,默认开启
     */
    public boolean enableBackKey = true;

    /**
     * 额外参数
     */
    public String extraParams;

    /**
     * 是否加载本地页面(zip 解压后的文件), 以及其所在目录/文件名
     */
    public boolean isLocalUrl;
    public String localPath;
    public String localName;

    /**
     * 是否附带请求参数
     */
    public boolean withParams;

    /**
     * 本地页面的模块名与 zip 包
     */
    public String moduleName;
    public boolean needUnzip;
    public String zipPath;

    public boolean fullScreen;

    /**
     * Used by the launch helpers, and as a fallback when the intent carries no extra.
     */
    public AccountSdkExtra(String clientId) {
        this.accessToken = clientId;
        defaultUrl = WebH5Utils.getModularFilePath("MTAccountWebUI", "index.html");
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, so
        // a new field has to be added at the same position in both. Booleans are written as one
        // byte, 1 for true and 0 for false.
        dest.writeInt(this.actionType);
        dest.writeString(this.defaultUrl);
        dest.writeString(this.url);
        dest.writeByte(this.shareMode ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeByte(this.showTitleBar ? (byte) 1 : (byte) 0);
        dest.writeString(this.accessToken);
        dest.writeByte(this.hideNavigation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableBackKey ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraParams);
        dest.writeByte(this.isLocalUrl ? (byte) 1 : (byte) 0);
        dest.writeString(this.localPath);
        dest.writeString(this.localName);
        dest.writeByte(this.withParams ? (byte) 1 : (byte) 0);
        dest.writeString(this.moduleName);
        dest.writeByte(this.needUnzip ? (byte) 1 : (byte) 0);
        dest.writeString(this.zipPath);
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in the write order, and any non-zero byte counts as true. If the two
     * orders drift apart, every later value is read into the wrong field.
     */
    public AccountSdkExtra(Parcel in) {
        this.actionType = in.readInt();
        this.defaultUrl = in.readString();
        this.url = in.readString();
        this.shareMode = in.readByte() != 0;
        this.title = in.readString();
        this.subtitle = in.readString();
        this.showTitleBar = in.readByte() != 0;
        this.accessToken = in.readString();
        this.hideNavigation = in.readByte() != 0;
        this.enableBackKey = in.readByte() != 0;
        this.extraParams = in.readString();
        this.isLocalUrl = in.readByte() != 0;
        this.localPath = in.readString();
        this.localName = in.readString();
        this.withParams = in.readByte() != 0;
        this.moduleName = in.readString();
        this.needUnzip = in.readByte() != 0;
        this.zipPath = in.readString();
        this.fullScreen = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparcelling; createFromParcel
     * defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<AccountSdkExtra> CREATOR = new Parcelable.Creator<AccountSdkExtra>() {

        @Override
        public AccountSdkExtra createFromParcel(Parcel source) {
            return new AccountSdkExtra(source);
        }

        @Override
        public AccountSdkExtra[] newArray(int size) {
            return new AccountSdkExtra[size];
        }
    };
}
