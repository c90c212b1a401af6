/*
 * Pairs a payload with wall-clock time and boot-relative elapsedRealtime, both captured once at
 * construction.
 */
package analytics.observer;

import android.os.SystemClock;

public class TimedEvent<Param> {

    public final long timeMillis;
    public final long elapsedRealtime;
    public final Param payload;


    public TimedEvent(Param payload) {
        this.timeMillis = System.currentTimeMillis();
        this.elapsedRealtime = SystemClock.elapsedRealtime();
        this.payload = payload;
    }
}
