package app.push;

import android.content.Context;
import android.util.Pair;

/** Settings of the own channel that the strategy may change; SleepChecker reads the sleep window. */
public class InnerConfig {
    private static final InnerConfig INSTANCE = new InnerConfig();

    public static InnerConfig getInstance() {
        return INSTANCE;
    }

    /** Hours (start, end) of SleepChecker's window; no strategy answer sets one, so it spans the whole day. */
    public Pair<Integer, Integer> getSleepConfig(Context context) {
        return new Pair<>(0, 24);
    }
}
