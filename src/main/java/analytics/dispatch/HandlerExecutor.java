/*
 * Adapts an Android Handler to the Dispatcher interface, passing each call straight to the
 * matching Handler method.
 */
package analytics.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class HandlerExecutor implements Dispatcher {
    public final Handler handler;

    public HandlerExecutor() {
        // Binds to the looper of the constructing thread, so it must be created on a looper
        // thread, as attachDispatcher does.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public void postAtFront(@NonNull final Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    @Override
    public void postDelayed(@NonNull final Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void post(@NonNull final Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void remove(@NonNull final Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

}
