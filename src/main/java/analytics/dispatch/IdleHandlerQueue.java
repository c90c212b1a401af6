/*
 * Collects idle handlers from any thread under LOCK and registers them in one batch on the
 * dispatcher's thread.
 */
package analytics.dispatch;

import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.GuardedBy;

import app.contextcheck.ChainNode;

public class IdleHandlerQueue implements Runnable {

    public static final Object LOCK = new Object();
    @GuardedBy("LOCK")
    public static ChainNode<MessageQueue.IdleHandler> idleHandlers;

    private IdleHandlerQueue() {

    }

    public static void enqueueIdleHandler(final MessageQueue.IdleHandler idleHandler) {
        synchronized (LOCK) {
            if (idleHandlers == null) {
                idleHandlers = new ChainNode<>(idleHandler);
                // Only the first handler of a batch posts a task, at the front of the queue; later
                // handlers join the chain until that task runs.
                ThreadSwitchDispatcher.instance.postAtFront(new IdleHandlerQueue());
            } else {
                idleHandlers.append(idleHandler);
            }
        }
    }

    @Override
    public void run() {
        synchronized (LOCK) {
            ChainNode<MessageQueue.IdleHandler> manager = idleHandlers;
            if (manager == null) {
                return;
            }
            while (manager != null) {
                Looper.myQueue().addIdleHandler(manager.value);
                manager = manager.next;
            }
            // Clearing the chain makes the next enqueue start a new batch.
            idleHandlers = null;
        }
    }
}
