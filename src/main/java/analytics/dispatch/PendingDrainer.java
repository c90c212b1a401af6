/*
 * Implemented by a dispatcher that can hand its buffered tasks to another dispatcher.
 */
package analytics.dispatch;

public interface PendingDrainer {
    void drainTo(Dispatcher target);
}
