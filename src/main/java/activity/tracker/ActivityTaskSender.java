/*
 * Forwards each lifecycle callback as an insert into the activity task provider, and the callback
 * picks the path: onDetach sends start, onAttach stop, onUpdate create and onClear destroy. Every
 * insert carries the page name, the wall-clock time and the intent URI. It also carries a key
 * query parameter that joins this process id with the payload's flags, so the key names the
 * process as well as the page.
 */
package activity.tracker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import activity.session.ProviderUris;
import app.context.TeemoContext;
import app.contract.NodeListener;
import analytics.observer.TimedEvent;
import analytics.observer.event.IntentQuery;
import logging.LogUtils;

/*
 * Send Activity Lifecycle status to ContentProvider.
 */
public final class ActivityTaskSender implements NodeListener {
	@Override
	public void onAttach(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		insertTask(
				ProviderUris.buildUri(TeemoContext.getInstance().appContext, "stop"),
				event);
	}

	@Override
	public void onDetach(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		insertTask(
				ProviderUris.buildUri(TeemoContext.getInstance().appContext, "start"),
				event);
	}

	@Override
	public void onUpdate(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		insertTask(
				ProviderUris.buildUri(TeemoContext.getInstance().appContext, "create"),
				event);
	}

	@Override
	public void onClear(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		insertTask(
				ProviderUris.buildUri(TeemoContext.getInstance().appContext, "destroy"),
				event);
	}

	/**
	 * Builds the target URI, e.g. pid 1234 and flags 5 give key 1234:5, appended as ?key=1234:5.
	 */
	public final void insertTask(String uri, final TimedEvent<IntentQuery> event) {
		int pid = android.os.Process.myPid();
		String key = pid + ":" + event.payload.flags;
		Uri prepared = Uri.parse(uri);
		Uri newUri = prepared
				.buildUpon()
				.appendQueryParameter("key", key)
				.build();
		ContentValues values = new ContentValues();
		values.put("name", event.payload.name);
		values.put("time", event.timeMillis);
		values.put("intent", event.payload.intentUri);
		ContentResolver cr = TeemoContext.getInstance().appContext.getContentResolver();
		Uri inserted = null;
		// A thrown exception is printed and, like a null result, only logged with the path URI.
		try {
			inserted = cr.insert(newUri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (inserted == null) {
			LogUtils.error("ActivityTask", "OptionTask failed:" + uri);
		}
	}
}
