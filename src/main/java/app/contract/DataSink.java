package app.contract;

import i.a.a.c.r.observer.EventAddedListener;
import i.a.a.c.r.observer.ObservableSource;

/**
 * Observable source of EventAddedListener observers that adds no members of its own.
 */
public interface DataSink extends ObservableSource<EventAddedListener> {
}
