/*
 * Implements the log sink by passing each level's tag and message unchanged to the matching
 * android.util.Log call, with no filtering or formatting.
 */
package app.log;

import android.util.Log;

import app.log.api.LogSink;

public class AndroidLogSink implements LogSink {
    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
