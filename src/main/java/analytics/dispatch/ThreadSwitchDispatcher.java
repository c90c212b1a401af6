/*
 * Process-wide dispatcher that first buffers tasks in a PendingTaskQueue. Once its LooperThread is
 * running and TeemoContext reports it is initialized, it drains them into a HandlerExecutor on
 * that thread and forwards all later calls there. Its synchronized methods and attachDispatcher
 * lock the same object, so the swap cannot interleave with a post.
 */
package analytics.dispatch;

import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context.TeemoContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程调度开关
 */
public class ThreadSwitchDispatcher implements Dispatcher {

    /**
     * Created on class load, which starts the thread.
     */
    public static ThreadSwitchDispatcher instance = new ThreadSwitchDispatcher();

    public Dispatcher dispatcher;

    private ThreadSwitchDispatcher() {
        dispatcher = new PendingTaskQueue();

        // The listener runs on the new thread from onLooperPrepared, since the thread is not yet
        // started when it is registered.
        LooperThread thread = new LooperThread("MTAnalytics-Thread");
        registerLooperListener(thread, new LooperThread.Listener() {
            @Override
            public void onLooperReady(final HandlerThread thread) {
                attachDispatcher(ThreadSwitchDispatcher.this);
            }
        });
        thread.start();
    }

    public static void attachDispatcher(final ThreadSwitchDispatcher owner) {
        synchronized (owner) {
            Dispatcher newDispatcher = new HandlerExecutor();
            TeemoContext context = TeemoContext.getInstance();
            // While the context is not ready, the buffer stays in place and a retry is posted to
            // this thread's handler every 100 ms.
            if (context == null || !context.isInitialized()) {
                Log.w("MTA-Thread", "Context is not ready, wait for start...");
                final DispatcherRetryTask dispatcherRetryTask = new DispatcherRetryTask(owner);
                ((HandlerExecutor) newDispatcher).postDelayed(dispatcherRetryTask, 100);
            } else {
                // Buffered tasks are handed to the new handler before it becomes the target of
                // later calls.
                if (owner.dispatcher instanceof PendingDrainer) {
                    ((PendingDrainer) owner.dispatcher).drainTo(newDispatcher);
                }
                owner.dispatcher = newDispatcher;
            }
        }
    }

    private static void registerLooperListener(final LooperThread thread, final LooperThread.Listener listener) {
        synchronized (thread.lock) {
            if (thread.prepared) {
                listener.onLooperReady(thread);
            } else {
                List<LooperThread.Listener> listeners = thread.listeners;
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
                // A listener already queued is not added twice.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                thread.listeners = listeners;
            }
        }
    }

    @Override
    public synchronized void postAtFront(@NonNull final Runnable runnable) {
        dispatcher.postAtFront(runnable);
    }

    @Override
    public synchronized void postDelayed(@NonNull final Runnable runnable, long delay) {
        dispatcher.postDelayed(runnable, delay);
    }

    @Override
    public synchronized void post(@NonNull final Runnable runnable) {
        dispatcher.post(runnable);
    }

    @Override
    public synchronized void remove(@NonNull final Runnable runnable) {
        dispatcher.remove(runnable);
    }

}
