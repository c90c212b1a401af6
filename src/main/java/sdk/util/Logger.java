/*
 * Sends debug and error messages to Android's log under one shared tag, with the caller's tag in
 * brackets, only while the enabled flag is set.
 */
package sdk.util;

import android.util.Log;

public class Logger {

    /**
     * Off by default, so nothing is logged until it is set to true.
     */
    public static boolean enabled = false;

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d("MtUploadSDK", "[" + tag + "] " + message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e("MtUploadSDK", "[" + tag + "] " + message);
        }
    }

    /**
     * Logs the fixed text noMsg; when a throwable is given, its stack trace is attached.
     */
    public static void logException(String tag, Throwable t) {
        if (enabled) {
            if (t == null) {
                Log.e("MtUploadSDK", "[" + tag + "] noMsg");
            } else {
                Log.e("MtUploadSDK", "[" + tag + "] " + "noMsg", t);
            }
        }
    }
}
