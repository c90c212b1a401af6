/*
 * Buffers Dispatcher calls in a list until drainTo replays them onto a HandlerExecutor and empties
 * the list. The list is not locked here; ThreadSwitchDispatcher calls this class from its
 * synchronized methods.
 */
package analytics.dispatch;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskQueue implements Dispatcher, PendingDrainer {

    public final List<PendingTask> pending = new ArrayList<>();

    @Override
    public void postAtFront(@NonNull final Runnable runnable) {
        // A delay of -2 marks a front-of-queue task and -1 a plain post; other values are real
        // delays.
        pending.add(new PendingTask(runnable, -2));
    }

    @Override
    public void drainTo(final Dispatcher target) {
        int size = pending.size();
        // Front tasks go first, each one removed with the index and size stepped back. For [A
        // plain, B front, C front], B and then C are posted at the front, so C runs before B, and
        // A follows in the second pass.
        for (int i = 0; i < size; i++) {
            PendingTask task = pending.get(i);
            if (task.delay == -2) {
                Runnable runnable = task.runnable;
                ((HandlerExecutor) target).handler.postAtFrontOfQueue(runnable);
                pending.remove(i);
                i--;
                size--;
            }
        }
        size = pending.size();
        for (int i = 0; i < size; i++) {
            PendingTask task = pending.get(i);
            long delay = task.delay;
            if (delay == -1) {
                Runnable runnable = task.runnable;
                ((HandlerExecutor) target).handler.post(runnable);
            } else {
                Runnable runnable = task.runnable;
                ((HandlerExecutor) target).handler.postDelayed(runnable, delay);
            }
        }
        pending.clear();
    }

    @Override
    public void postDelayed(@NonNull final Runnable runnable, long delay) {
        pending.add(new PendingTask(runnable, delay));
    }

    @Override
    public void post(@NonNull final Runnable runnable) {
        pending.add(new PendingTask(runnable));
    }

    @Override
    public void remove(@NonNull final Runnable runnable) {
        try {
            PendingTask task = new PendingTask(runnable);
            // Equality looks only at the runnable, so every queued entry for it is removed
            // whatever its delay.
            while (pending.remove(task)) {

            }
        } catch (Exception ex) {
            // ignore
        }
    }

    public static class PendingTask {
        public final Runnable runnable;
        public final long delay;

        public PendingTask(Runnable runnable) {
            this.runnable = runnable;
            this.delay = -1;
        }

        public PendingTask(Runnable runnable, long delay) {
            this.runnable = runnable;
            this.delay = delay;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof PendingTask && this.runnable.equals(((PendingTask) obj).runnable);
        }
    }
}
