/* Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Xiaomi device (no registration). */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Xiaomi push registration; there is no Xiaomi push service here, so no reg id is ever issued. */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** @return the registration id, or null when not registered */
    public static String getRegId(Context context) {
        return null;
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static void clearNotification(Context context) {
    }
}
