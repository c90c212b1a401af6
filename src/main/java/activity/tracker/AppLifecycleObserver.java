/*
 * Watches the provider's notify URI and turns its change notifications into app start and stop
 * callbacks. The constructor registers this observer, and onChange reads the numeric key query
 * parameter. For the two recognized keys it posts an event-added callback and a lifecycle callback
 * through ThreadSwitchDispatcher. Event listener sets arrive through subscribe and lifecycle
 * listener sets through lifecycleDispatcher, each replacing any earlier set.
 */
package activity.tracker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import activity.session.ProviderUris;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.observer.EventAddedListener;
import analytics.observer.LifecycleListener;
import analytics.observer.ObservableSource;
import analytics.observer.ObserverRegistry;
import analytics.observer.ObserverSet;
import logging.LogUtils;

/**
 * Listen to application lifecycle changes from ContentProvider.
 */
public class AppLifecycleObserver extends ContentObserver implements ObservableSource<EventAddedListener> {
	public ObserverSet<EventAddedListener> eventListener;
	public ObserverSet<LifecycleListener> lifecycleListener;
	/**
	 * A separate subscription point, because this class itself already serves as the source for
	 * event listeners.
	 */
	public final ObservableSource<LifecycleListener> lifecycleDispatcher = new ObservableSource<LifecycleListener>() {
		@Override
		public void subscribe(ObserverSet<LifecycleListener> listener) {
			lifecycleListener = listener;
		}
	};

	public AppLifecycleObserver(Context context) {
		// No handler is given, so onChange runs on whichever thread delivers the notification.
		super(null);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(ProviderUris.buildUri(context, "notify"));
		try {
			// A registration failure is only printed, and the observer then receives no changes.
			resolver.registerContentObserver(uri, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts onStart or onStop to the registry's proxy; it is skipped when no set is subscribed or
	 * the set is empty.
	 */
	public final void notifyLifecycle(final boolean start) {
		if (lifecycleListener != null && ((ObserverRegistry) lifecycleListener).size() > 0) {
			ThreadSwitchDispatcher.instance.post(new Runnable() {
				@Override
				public void run() {
					if (start) {
						((LifecycleListener) ((ObserverRegistry) lifecycleListener).getProxy()).onStart();
					} else {
						((LifecycleListener) ((ObserverRegistry) lifecycleListener).getProxy()).onStop();
					}
				}
			});
		}
	}

	/**
	 * Posts the given type to the event listeners' proxy; nothing is posted when no listeners are
	 * subscribed.
	 */
	public final void notifyEvent(final int eventType) {
		if (eventListener != null && ((ObserverRegistry) eventListener).size() > 0) {
			ThreadSwitchDispatcher.instance.post(new Runnable() {
				@Override
				public void run() {
					((EventAddedListener) ((ObserverRegistry) eventListener).getProxy()).onEventAdded(eventType);
				}
			});
		}
	}

	@Override
	public void subscribe(ObserverSet<EventAddedListener> listener) {
		eventListener = listener;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		LogUtils.debugFormat(TAG, "On provider changed:%s", uri);
		if (uri == null) {
			return;
		}
		// Only the key parameter matters; a missing, empty or non-numeric key, or any value other
		// than 102 or 103, is ignored.
		String key = uri.getQueryParameter("key");
		if (TextUtils.isEmpty(key)) {
			return;
		}
		try {
			int value = Integer.parseInt(key);
			// 102 and 103 are the provider's start and stop notifications
			if (value == 102) {
				notifyEvent(102);
				notifyLifecycle(true);
			} else if (value == 103) {
				// A stop is reported to event listeners as 101, not 103.
				notifyEvent(101);
				notifyLifecycle(false);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private static final String TAG = "AppLifecycleMonitor";

}
