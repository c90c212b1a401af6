package app.contract;

import androidx.annotation.AnyThread;

import i.a.a.c.r.observer.EventAddedListener;
import i.a.a.c.r.observer.ObservableSource;

/**
 * Observable source of EventAddedListener observers, marked safe to call from any thread.
 */
@AnyThread
public interface TaskDispatcher extends ObservableSource<EventAddedListener> {
}
