/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when Weibo is not installed. */
package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.AuthInfo;

/** Holds the app's Weibo registration. */
public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
