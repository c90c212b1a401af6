/*
 * Turns page lifecycle callbacks into stored page_start and page_end events. onDetach records
 * page_start and remembers its wall-clock and elapsed times, keyed by the payload's flags.
 * onAttach later reads and removes those times to compute the page_end durations. Pages with an
 * empty name are ignored on both paths, and onUpdate and onClear only call the empty enter and
 * exit hooks.
 */
package activity.tracker;

import android.text.TextUtils;
import android.util.SparseArray;

import analytics.device.info.EventStoreManager;
import analytics.event.model.EventInfo;
import app.context.TeemoContext;
import app.contract.NodeListener;
import analytics.observer.TimedEvent;
import analytics.observer.event.EventSpec;
import analytics.observer.event.IntentQuery;
import logging.LogUtils;

/**
 * Track page_start and page_end.
 */
public class ActivityPageInscriber implements NodeListener {
	private static final String TAG = "ActivityPageInscriber";

	/**
	 * Wall-clock and elapsed start times of each open page, keyed by payload flags; onDetach fills
	 * them and onAttach consumes them.
	 */
	public final SparseArray<Long> startTimes = new SparseArray<>();
	public final SparseArray<Long> resumeTimes = new SparseArray<>();

	public void onPageEnter() {
	}

	public void onPageExit() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onAttach(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		final String pageId = event.payload.name;
		if (!TextUtils.isEmpty(pageId)) {
			final long current = event.timeMillis;
			final long elapsed = event.elapsedRealtime;
			final int hashCode = event.payload.flags;
			// Missing start times default to the current ones, so an end without a recorded start
			// gets zero durations.
			final long start = startTimes.get(hashCode, current);
			final long resume = resumeTimes.get(hashCode, elapsed);
			startTimes.remove(hashCode);
			resumeTimes.remove(hashCode);
			EventInfo.Builder builder = new EventInfo.Builder();
			builder.eventId = "page_end";
			builder.time = current;
			builder.usingTime = elapsed;
			builder.eventType = 4;
			builder.eventSource = 1;
			// E.g. a start at 1000 wall / 500 elapsed and an end at 4000 / 3500 give duration 3000
			// and usingDuration 3000.
			builder.duration = current - start;
			builder.usingDuration = elapsed - resume;
			// End events take the query parameters, while start events take the path parameters.
			EventSpec.Rule[] rules = event.payload.queryParams;
			if (rules != null) {
				builder.addParams(rules);
			}
			builder.putParam("page_id", pageId);
			builder.putParam("data_type", "0");
			builder.putParam("using_time", Long.toString(elapsed));
			builder.putParam("using_duration", Long.toString(elapsed - resume));
			final EventInfo info = builder.build();
			EventStoreManager.insertEvent(TeemoContext.getInstance().appContext, info);
			LogUtils.debug(TAG, "Track stop page:" + pageId);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onDetach(Object payload) {
		final TimedEvent<IntentQuery> event = (TimedEvent<IntentQuery>) payload;
		final String pageId = event.payload.name;
		if (!TextUtils.isEmpty(pageId)) {
			EventInfo.Builder builder = new EventInfo.Builder();
			builder.eventId = "page_start";
			builder.time = event.timeMillis;
			builder.usingTime = event.elapsedRealtime;
			builder.eventType = 4;
			builder.eventSource = 1;
			EventSpec.Rule[] rules = event.payload.pathParams;
			if (rules != null) {
				builder.addParams(rules);
			}
			builder.putParam("page_id", pageId);
			builder.putParam("data_type", "0");
			builder.putParam("using_time", Long.toString(event.elapsedRealtime));
			final EventInfo info = builder.build();
			// Kept for the matching onAttach with the same flags; a second start before an end
			// overwrites them.
			startTimes.put(event.payload.flags, event.timeMillis);
			resumeTimes.put(event.payload.flags, event.elapsedRealtime);
			EventStoreManager.insertEvent(TeemoContext.getInstance().appContext, info);
			LogUtils.debug(TAG, "Track start page:" + pageId);
		}
	}

	@Override
	public void onUpdate(Object payload) {
		onPageEnter();
	}

	@Override
	public void onClear(Object payload) {
		onPageExit();
	}
}
