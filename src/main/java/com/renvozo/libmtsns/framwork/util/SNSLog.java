/*
 * Static helpers that log debug, info and error messages to Logcat under one tag.
 */
package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * Logger of the share/sign-in SDK layer.
 */
public class SNSLog {

    private static final String TAG = "SNSLog";

    public static void debug(String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
