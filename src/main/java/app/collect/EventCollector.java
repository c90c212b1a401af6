/*
 * Queues each tracked EventSpec on ThreadSwitchDispatcher, then turns it into an EventInfo and
 * stores it on the worker. TrackTask fixes the time when it is created through TimedEvent. It lets
 * a debug event (type 2) through only if its label is in the cloud config's sdk_debug_event text,
 * and copies rule pairs that have a non-empty key and value as parameters. After a successful
 * insert it notifies the subscribed EventAddedListeners.
 */
package app.collect;

import android.text.TextUtils;

import app.context.TeemoContext;
import app.contract.AppListControl;
import app.contract.DataSink;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.event.model.EventInfo;
import logging.LogUtils;
import analytics.observer.EventAddedListener;
import analytics.observer.ObservableSource;
import analytics.observer.ObserverRegistry;
import analytics.observer.ObserverSet;
import analytics.observer.TimedEvent;
import analytics.observer.event.EventSpec;
import app.contextcheck.JsonUtil;

public class EventCollector implements DataSink, ObservableSource<EventAddedListener> {

    /**
     * Set by subscribe; while it is null, no listener is notified.
     */
    public ObserverSet<EventAddedListener> listeners;

    @Override
    public void subscribe(ObserverSet<EventAddedListener> observers) {
        this.listeners = observers;
    }

    public void track(EventSpec event) {
        // Wrapping the event in TrackTask at call time fixes its timestamp before the dispatcher
        // runs it later.
        ThreadSwitchDispatcher.instance.post(new TrackTask(event));
    }

    public class TrackTask implements Runnable {
        public TimedEvent<EventSpec> event;

        public TrackTask(EventSpec event) {
            this.event = new TimedEvent<>(event);
        }

        @Override
        public void run() {
            long inserted = 0;
            boolean highPriority = false;
            TeemoContext sdk = TeemoContext.getInstance();
            boolean allowed = true;
            // Debug events are only stored when the cloud config lists them
            if (this.event.payload.eventId == 2) {
                AppListControl appListControl = sdk.appListControl;
                String label = this.event.payload.label;
                String optString = ((JsonUtil.JsonObjectWrapper) ((SettingsCache) appListControl).getConfig()).optString("sdk_debug_event", null);
                // This is a plain substring search for the label wrapped in double quotes: label
                // foo passes if the config text contains "foo" with the quotes. A missing or empty
                // entry blocks every debug event.
                if (TextUtils.isEmpty(optString) || !optString.contains(String.format("\"%s\"", label))) {
                    allowed = false;
                }
                if (!allowed) {
                    LogUtils.warnFormat("EventCollector", "Disallow track debug event:%s", this.event.payload.label);
                    return;
                }
            }
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = this.event.payload.label;
            builder.time = this.event.timeMillis;
            builder.eventType = this.event.payload.eventId;
            builder.eventSource = this.event.payload.kind;
            // The spec's timestamp field is stored as the event duration.
            builder.duration = this.event.payload.timestamp;
            if (this.event.payload.rules != null && this.event.payload.rules.length > 0) {
                for (EventSpec.Rule rule : this.event.payload.rules) {
                    // Rules that are null, or have an empty key or value, are dropped without a
                    // warning.
                    if (!(rule == null || TextUtils.isEmpty(rule.key) || TextUtils.isEmpty(rule.value))) {
                        builder.putParam(rule.key, rule.value);
                    }
                }
            }
            try {
                EventInfo build = builder.build();
                inserted = EventStoreManager.insertEvent(sdk.appContext, build);
                LogUtils.debugFormat("EventCollector", "event added: %s, ret=%d", build.toString(), Long.valueOf(inserted));
            } catch (Exception e) {
                // A failed build or insert leaves inserted at 0, so listeners are not notified.
                e.printStackTrace();
            }
            ObserverSet<EventAddedListener> observerSet = EventCollector.this.listeners;
            if (inserted > 0 && observerSet != null) {
                ObserverRegistry<EventAddedListener> registry = (ObserverRegistry<EventAddedListener>) observerSet;
                if (registry.size() > 0) {
                    // If bit 0 of priority is set, listeners get code 103; otherwise they get 0.
                    if ((this.event.payload.priority & 1) == 1) {
                        highPriority = true;
                    }
                    registry.getProxy().onEventAdded(highPriority ? 103 : 0);
                }
            }
        }
    }
}
