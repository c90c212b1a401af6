/*
 * Callback interface with two argument-free notifications, one for start and one for stop.
 */
package analytics.observer;

public interface LifecycleListener {

    void onStart();
    void onStop();
}
