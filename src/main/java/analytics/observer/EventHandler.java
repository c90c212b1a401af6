/*
 * Single-method callback that receives one TimedEvent carrying a String payload.
 */
package analytics.observer;

public interface EventHandler {

    void onEvent(TimedEvent<String> timedEvent);
}
