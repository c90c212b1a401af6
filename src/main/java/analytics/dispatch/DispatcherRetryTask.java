/*
 * Retries ThreadSwitchDispatcher.attachDispatcher for its owner; attachDispatcher posts this task
 * after 100 ms while the context is not ready.
 */
package analytics.dispatch;

public class DispatcherRetryTask implements Runnable {

    public final ThreadSwitchDispatcher owner;

    public DispatcherRetryTask(ThreadSwitchDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreadSwitchDispatcher.attachDispatcher(owner);
    }
}
