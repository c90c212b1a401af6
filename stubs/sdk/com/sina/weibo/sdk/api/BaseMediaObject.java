/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when Weibo is not installed. */
package com.sina.weibo.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/** The base of the media objects of a Weibo message. */
public abstract class BaseMediaObject implements Parcelable {
    public String actionUrl;
    public String schema;
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;

    public BaseMediaObject() {
    }

    public BaseMediaObject(Parcel in) {
        actionUrl = in.readString();
        schema = in.readString();
        identify = in.readString();
        title = in.readString();
        description = in.readString();
        thumbData = in.createByteArray();
    }

    public boolean checkArgs() {
        return actionUrl != null && actionUrl.length() <= 512 && identify != null && identify.length() <= 512;
    }

    public abstract int getObjType();

    public abstract BaseMediaObject toExtraMediaObject(String extInfo);

    public abstract String toExtraMediaString();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionUrl);
        dest.writeString(schema);
        dest.writeString(identify);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByteArray(thumbData);
    }
}
