/*
 * An observable source of EventAddedListener observers that adds no members of its own.
 */
package app.contract;

import analytics.observer.EventAddedListener;
import analytics.observer.ObservableSource;

public interface DataSink extends ObservableSource<EventAddedListener> {
}
