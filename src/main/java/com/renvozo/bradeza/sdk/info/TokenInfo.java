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

    /**
     * True when the new token b differs from the saved a in channel or token. A missing b is no change;
     * a b where no a was saved is one.
     */
    public static boolean isDiff(TokenInfo a, TokenInfo b) {
        if (a == null || b == null) {
            return b != null;
        }
        return a.pushChannel != b.pushChannel || !TextUtils.equals(a.deviceToken, b.deviceToken);
    }

    @Override
    public String toString() {
        return "TokenInfo{pushChannel=" + pushChannel + ", deviceToken=" + deviceToken + "}";
    }
}
