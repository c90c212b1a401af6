/*
 * Minimal sink to which observers of one type can be added.
 */
package analytics.observer;

public interface ObserverSet<Observer> {
    void addObserver(Observer observer);
}
