/*
 * An observable source of EventAddedListener observers, marked as callable from any thread.
 */
package app.contract;

import androidx.annotation.AnyThread;

import analytics.observer.EventAddedListener;
import analytics.observer.ObservableSource;

@AnyThread
public interface TaskDispatcher extends ObservableSource<EventAddedListener> {
}
