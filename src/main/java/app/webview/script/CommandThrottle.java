package app.webview.script;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Recognises "mtcommand:" URLs and drops a command repeated within {@link #INTERVAL_MS}.
 */
public final class CommandThrottle {
    public static final long INTERVAL_MS = 500L;
    private static final HashMap<String, Long> lastTimes = new HashMap<>();

    private CommandThrottle() {
    }

    public static boolean isMtCommand(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("mtcommand:");
    }

    /**
     * True when the same key ran less than {@link #INTERVAL_MS} ago; otherwise records this run.
     */
    public static synchronized boolean isThrottled(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }
}
