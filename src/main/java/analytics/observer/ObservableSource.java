/*
 * Source that is handed an ObserverSet of its observer type through subscribe.
 */
package analytics.observer;

public interface ObservableSource<Observer> {

    void subscribe(ObserverSet<Observer> observerSet);
}
