/*
 * Single-method callback that receives one int argument, named totalInc.
 */
package analytics.observer;

public interface EventAddedListener {

    void onEventAdded(int totalInc);
}
