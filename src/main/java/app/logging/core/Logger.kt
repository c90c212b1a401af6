package app.logging.core

import android.util.Log

/**
 * The groupdating program's log: messages under one tag, at info or error level.
 */
object Logger {

    private const val TAG = "groupdating"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }
}
