/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.support.log;

import android.util.Log;

/** The HMS SDK's logger. */
public final class HMSLog {
    private HMSLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
