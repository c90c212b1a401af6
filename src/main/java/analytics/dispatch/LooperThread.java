/*
 * A HandlerThread whose getLooper waits on lock until onLooperPrepared marks it ready, and which
 * runs queued Listener callbacks once at that point.
 */
package analytics.dispatch;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;

public class LooperThread extends HandlerThread {


    public boolean prepared = false;

    public List<Listener> listeners;

    public final Object lock = new Object();

    public LooperThread(final String name) {
        super(name, 10);
    }

    @Override
    public Looper getLooper() {
        if (!prepared) {
            synchronized (lock) {
                if (!prepared) {
                    try {
                        // An interrupt only prints the trace and falls through to the parent
                        // getLooper.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.getLooper();
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (lock) {
            prepared = true;
            lock.notifyAll();
            // Listeners run on the new thread while lock is held. registerLooperListener takes the
            // same lock, so each listener is either queued here or called directly.
            final List<Listener> listeners = this.listeners;
            if (listeners != null) {
                this.listeners = null;
                for (Listener listener : listeners) {
                    listener.onLooperReady(this);
                }
            }
        }
    }

    public interface Listener {
        void onLooperReady(final HandlerThread thread);
    }
}
