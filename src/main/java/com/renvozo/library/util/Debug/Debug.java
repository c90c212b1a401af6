/*
 * Each method checks the shared static level through on() before calling the matching
 * android.util.Log method. The single-argument forms log under the tag "Debug", the others under
 * the caller's tag. String.valueOf turns a null message into the text "null" instead of failing.
 */
package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * Library logger. Messages at or above {@link #level} go to logcat; NONE (the default) logs
 * nothing.
 */
public class Debug {

    private static final String TAG = "Debug";

    public enum DebugLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;

        /**
         * Compares by declaration order, from VERBOSE lowest to NONE highest.
         */
        public boolean isSameOrLessThan(DebugLevel level) {
            return ordinal() <= level.ordinal();
        }
    }

    public static DebugLevel level = DebugLevel.NONE;

    private static boolean on(DebugLevel at) {
        // With level WARNING, warn and error log but info does not, because INFO's ordinal 2 is
        // below WARNING's 3.
        return level != DebugLevel.NONE && level.isSameOrLessThan(at);
    }

    public static void verbose(String msg) {
        if (on(DebugLevel.VERBOSE)) Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (on(DebugLevel.DEBUG)) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        if (on(DebugLevel.INFO)) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (on(DebugLevel.INFO)) Log.i(tag, String.valueOf(msg), tr);
    }

    public static void warn(String msg) {
        if (on(DebugLevel.WARNING)) Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (on(DebugLevel.WARNING)) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void warn(Throwable tr) {
        if (on(DebugLevel.WARNING)) Log.w(TAG, String.valueOf(tr), tr);
    }

    public static void error(Throwable tr) {
        if (on(DebugLevel.ERROR)) Log.e(TAG, String.valueOf(tr), tr);
    }
}
