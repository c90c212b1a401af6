/*
 * Writes account messages to logcat under one tag, filtered by a global debug switch and a level
 * threshold. Every level method returns at once when isDebug is false, and getDebugLevel reports
 * NONE in that case. Otherwise a message is logged only if the configured logLevel sits at or
 * after the message's own level in the DebugLevel order. The short-name methods forward to the
 * four level methods.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;
import android.util.Log;

public class AccountSdkLog {
    /**
     * This setting takes effect only while isDebug is true, and the default VERBOSE lets every
     * level through.
     */
    public static DebugLevel logLevel = DebugLevel.VERBOSE;
    public static boolean isDebug = false;
    /** Whether debug output also prints the call stack. */
    public static boolean logStackEnabled = false;

    private static final String TAG = "AccountLog";

    public static void debug(String message) {
        if (!isDebug) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            if (getDebugLevel().isSameOrLessThan(DebugLevel.DEBUG)) {
                Log.d(TAG, message);
            }
        }
    }

    public static void error(String message) {
        if (!isDebug) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            if (getDebugLevel().isSameOrLessThan(DebugLevel.ERROR)) {
                Log.e(TAG, message);

            }
        }
    }

    public static DebugLevel getDebugLevel() {
        if (isDebug) {
            return logLevel;
        }
        return DebugLevel.NONE;
    }

    public static void info(String message) {
        if (!isDebug) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            if (getDebugLevel().isSameOrLessThan(DebugLevel.INFO)) {
                Log.i(TAG, message);
            }
        }
    }

    /**
     * This method is filtered at the INFO threshold even though it writes verbose lines. Messages
     * up to 3200 (25 * 128) characters go out in one line. Longer ones are cut into 3200-character
     * pieces, e.g. 7000 characters give two verbose lines of 3200 and a final 600-character piece
     * written at error priority.
     */
    public static void printFullLog(String msgBean) {
        if (!isDebug) {
            return;
        }
        if (TextUtils.isEmpty(msgBean)) {
            return;
        } else if (getDebugLevel().isSameOrLessThan(DebugLevel.INFO)) {
            Log.v(TAG, "********** print full log ******* \n");

            String msgStr = msgBean;
            if (msgBean.length() <= 25 * 128) {
                Log.v(TAG, msgStr);
                return;
            }

            // Long messages are logged in chunks to stay within logcat's line limit
            String tmp;
            while (msgStr.length() > 25 * 128) {
                tmp = msgStr.substring(0, 25 * 128);
                msgStr = msgStr.substring(25 * 128);
                Log.v(TAG, tmp);
            }
            Log.e(TAG, msgStr);
        }
    }

    public static void warning(String message) {
        if (!isDebug) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            if (getDebugLevel().isSameOrLessThan(DebugLevel.WARNING)) {
                Log.w(TAG, message);
            }
        }
    }

    // Short names the callers use for the methods above.
    public static void d(String message) {
        debug(message);
    }

    public static void log(String message) {
        debug(message);
    }

    /**
     * Routes to debug, so it is filtered at the DEBUG threshold and logged with Log.d.
     */
    public static void v(String message) {
        debug(message);
    }

    public static void i(String message) {
        info(message);
    }

    public static void w(String message) {
        warning(message);
    }

    public static void warn(String message) {
        warning(message);
    }

    public static void e(String message) {
        error(message);
    }

    /**
     * Declaration order is the threshold order: a later constant lets more messages through, so
     * reordering the constants changes what gets logged.
     */
    public enum DebugLevel implements Comparable<DebugLevel> {
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE;

        public static DebugLevel ALL = DebugLevel.VERBOSE;

        /**
         * True when this level's position is at or after the given one. Example: with logLevel
         * INFO, a DEBUG message gives INFO.compareTo(DEBUG) = -1 and is dropped, while an ERROR
         * message gives 2 and is logged.
         */
        public boolean isSameOrLessThan(DebugLevel level) {
            return this.compareTo(level) >= 0;
        }

    }
}
