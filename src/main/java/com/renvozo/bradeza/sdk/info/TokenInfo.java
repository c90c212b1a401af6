package com.renvozo.bradeza.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;

/** A channel's device token. */
public class TokenInfo implements Serializable {
    public PushChannel pushChannel;
    public String deviceToken;

    public TokenInfo(PushChannel pushChannel, String deviceToken) {
        this.pushChannel = pushChannel;
        this.deviceToken = deviceToken;
    }

    /** True when the two differ in channel or token (one of them null counts as a difference). */
    public static boolean isDiff(TokenInfo a, TokenInfo b) {
        if (a == null || b == null) {
            return a != b;
        }
        return a.pushChannel != b.pushChannel || !TextUtils.equals(a.deviceToken, b.deviceToken);
    }

    @Override
    public String toString() {
        return "TokenInfo{pushChannel=" + pushChannel + ", deviceToken=" + deviceToken + "}";
    }
}
