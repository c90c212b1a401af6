/*
 * When its event fires and the context is ready, trims the local event store and records how many
 * rows were removed. It builds a SQL WHERE clause, deletes through EventStoreManager.deleteEvents
 * and, if at least one row went, inserts a "log_delete" event carrying the count.
 */
package app.collect;

import android.content.Context;

import app.context.TeemoContext;
import analytics.device.info.EventStoreManager;
import analytics.event.model.EventInfo;
import logging.LogUtils;
import analytics.observer.EventHandler;
import analytics.observer.TimedEvent;
import app.contextcheck.ContextNullReporter;

public class EventCleaner implements EventHandler {
    @Override
    public void onEvent(TimedEvent<String> timedEvent) {
        boolean internalTest;
        if (ContextNullReporter.isContextReady("EventCleaner", "onProcessStart")) {
            TeemoContext sdk = TeemoContext.getInstance();
            if (sdk == null) {
                return;
            }
            Context appContext = sdk.appContext;
            TeemoContext sdk2 = TeemoContext.getInstance();
            if (sdk2 != null && sdk2.isInternalTest()) {
                internalTest = true;
            } else {
                internalTest = false;
            }
            // The row limit is 2000, or 30 in internal test.
            int limit = 2000;
            if (internalTest) {
                limit = 30;
            }
            // Once more than the limit is stored, delete the oldest non-persistent fifth of all events
            StringBuilder sb = new StringBuilder();
            sb.append(limit);
            sb.append(" < (   SELECT COUNT(");
            sb.append("_id");
            sb.append(") FROM ");
            sb.append("events");
            sb.append(") AND ");
            sb.append("_id");
            sb.append(" IN (SELECT ");
            sb.append("_id");
            sb.append(" FROM ");
            sb.append("events");
            sb.append(" WHERE ");
            sb.append("event_persistent");
            sb.append("=0 ORDER BY ");
            sb.append("_id");
            // Non-persistent rows are ordered newest first, and the first four fifths of the total
            // count are skipped. For example, 2500 stored events with limit 2000 give OFFSET 2000,
            // so non-persistent rows beyond that offset are deleted; persistent rows never match.
            sb.append(" DESC  LIMIT -1 OFFSET ((SELECT COUNT(");
            sb.append("_id");
            sb.append(") FROM ");
            sb.append("events");
            sb.append(") * 4 / 5))");
            String where = sb.toString();
            LogUtils.debug("EventStoreManager", where);
            // Selection arguments are null because the clause has no placeholders.
            int deleteEvents = EventStoreManager.deleteEvents(appContext, where, null);
            // No deletions, which includes a count at or under the limit, ends here without a log
            // event.
            if (deleteEvents < 1) {
                return;
            }
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = "log_delete";
            builder.time = System.currentTimeMillis();
            builder.eventType = 3;
            builder.eventSource = 1;
            builder.putParam("cnt", String.valueOf(deleteEvents));
            EventInfo build = builder.build();
            // The log_delete event is itself added to the store after the trim.
            EventStoreManager.insertEvent(sdk.appContext, build);
            LogUtils.info("EventCleaner", "Clear event size:" + deleteEvents);
        }
    }
}
