/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when Weibo is not installed. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Saves a Weibo token in the app's preferences. */
public final class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
