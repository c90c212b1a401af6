/*
 * Calls initialize and then the optional task, but only when isInitialized reports false;
 * otherwise the run does nothing.
 */
package analytics.dispatch;

/**
 * Initialize runnable
 */
public class InitializeRunnable implements Runnable {

    public final Initializable initializer;
    public final Runnable task;

    public InitializeRunnable(final Initializable initializer, final Runnable task) {
        this.initializer = initializer;
        this.task = task;
    }

    @Override
    public void run() {
        if (initializer.isInitialized()) {
            return;
        }
        initializer.initialize();
        // A null task is allowed.
        if (task != null) {
            task.run();
        }
    }
}
