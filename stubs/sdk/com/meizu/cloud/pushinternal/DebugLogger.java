/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushinternal;

import android.util.Log;

/** The Meizu push SDK's logger. */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
