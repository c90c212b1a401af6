/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Meizu push registration; there is no Meizu push service here, so no push id is ever issued. */
public final class PushManager {
    private PushManager() {
    }

    /** @return the push id, or null when not registered */
    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
