package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** Per-bean upload options; each bean gets a copy of the client's default. */
public class PuffOption implements Parcelable {

    /** Waits for the network to come back before a retry. */
    public interface RetryDelay {
        void waitForNetwork();
    }

    public String userAgent;
    public String mimeType;
    /** Set on the bean of a token preload, which has no file to check. */
    public boolean isPreload;
    public HashMap<String, Object> extras = new HashMap<>();
    public HashMap<String, Object> formParams = new HashMap<>();
    public HashMap<String, String> headers = new HashMap<>();
    public RetryDelay retryDelay;

    public PuffOption() {
    }

    @SuppressWarnings("unchecked")
    public PuffOption(Parcel in) {
        userAgent = in.readString();
        mimeType = in.readString();
        isPreload = in.readInt() != 0;
        extras = in.readHashMap(getClass().getClassLoader());
        formParams = in.readHashMap(getClass().getClassLoader());
        headers = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAgent);
        dest.writeString(mimeType);
        dest.writeInt(isPreload ? 1 : 0);
        dest.writeMap(extras);
        dest.writeMap(formParams);
        dest.writeMap(headers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PuffOption> CREATOR = new Creator<PuffOption>() {
        @Override
        public PuffOption createFromParcel(Parcel in) {
            return new PuffOption(in);
        }

        @Override
        public PuffOption[] newArray(int size) {
            return new PuffOption[size];
        }
    };
}
