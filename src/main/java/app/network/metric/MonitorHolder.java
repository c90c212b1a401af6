/*
 * Process-wide holder for one lazily created NetworkReporter, plus an app Context and a flag.
 * getConfig goes through getInstance, so it also creates the reporter on first use.
 */
package app.network.metric;

import android.content.Context;

public class MonitorHolder {

    public static volatile NetworkReporter instance;

    public static Context appContext;

    public static boolean initialized = false;

    public static NetConfig getConfig() {
        return getInstance().config;
    }

    public static NetworkReporter getInstance() {
        // This is double-checked locking. The volatile field makes the finished reporter visible
        // to other threads.
        if (instance == null) {
            synchronized (MonitorHolder.class) {
                if (instance == null) {
                    instance = new NetworkReporter();
                }
            }
        }
        return instance;
    }
}
