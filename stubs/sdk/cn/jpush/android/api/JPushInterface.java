/* Stand-in for the JPush SDK (cn.jpush.android.api), a service this machine cannot reach. Written from the app's call sites. */
package cn.jpush.android.api;

import android.content.Context;

/** JPush start-up; there is no JPush service here, so it only records the debug flag. */
public final class JPushInterface {
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
    }
}
