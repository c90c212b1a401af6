/*
 * Records page enter and leave events and how long each page was shown. PageStartTask saves the
 * wall-clock time and the elapsedRealtime reading for a page id in startTimes and usingTimes, and
 * writes a "page_start" event. PageStopTask looks both up, removes them and writes a "page_end"
 * event with the two durations. A stop yields an event only after a start for the same id. Both
 * tasks notify subscribed EventAddedListeners with code 0 after a successful insert.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

import app.context.TeemoContext;
import app.contract.TaskDispatcher;
import analytics.device.info.EventStoreManager;
import analytics.event.model.EventInfo;
import logging.LogUtils;
import analytics.observer.EventAddedListener;
import analytics.observer.ObservableSource;
import analytics.observer.ObserverRegistry;
import analytics.observer.ObserverSet;
import analytics.observer.TimedEvent;
import analytics.observer.event.EventSpec;

public class PageCollector implements TaskDispatcher, ObservableSource<EventAddedListener> {
    public ObserverSet<EventAddedListener> listeners;
    /**
     * Maps a page id to its start time in wall-clock ms; an entry lasts from a start until the
     * matching stop.
     */
    public final Map<String, Long> startTimes = new HashMap<>();
    /**
     * Maps a page id to the elapsedRealtime value taken at start, used for using_duration.
     */
    public final Map<String, Long> usingTimes = new HashMap<>();

    @Override
    public void subscribe(ObserverSet<EventAddedListener> observers) {
        this.listeners = observers;
    }

    public class PageStartTask implements Runnable {
        public final EventSpec.Rule[] attributes;
        public final TimedEvent<String> pageInfo;

        public PageStartTask(String pageId, EventSpec.Rule... ruleArr) {
            // Both times are taken when the task is created, not when it runs.
            this.pageInfo = new TimedEvent<>(pageId);
            this.attributes = ruleArr;
        }

        @Override
        public void run() {
            String pageId = this.pageInfo.payload;
            long time = this.pageInfo.timeMillis;
            long usingTime = this.pageInfo.elapsedRealtime;
            // A second start for the same id overwrites the earlier times, so the stop measures
            // from the latest start.
            PageCollector.this.startTimes.put(pageId, Long.valueOf(time));
            PageCollector.this.usingTimes.put(pageId, Long.valueOf(usingTime));
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = "page_start";
            builder.time = time;
            builder.usingTime = usingTime;
            builder.eventType = 4;
            builder.eventSource = 1;
            EventSpec.Rule[] ruleArr = this.attributes;
            if (ruleArr != null) {
                // Caller attributes are added before the fixed page_id, data_type and using_time
                // parameters.
                builder.addParams(ruleArr);
            }
            builder.putParam("page_id", pageId);
            builder.putParam("data_type", "1");
            builder.putParam("using_time", Long.toString(usingTime));
            EventInfo build = builder.build();
            long inserted = EventStoreManager.insertEvent(TeemoContext.getInstance().appContext, build);
            LogUtils.debug("PageCollector", "Track start page:" + pageId);
            ObserverSet<EventAddedListener> observerSet = PageCollector.this.listeners;
            if (inserted > 0 && observerSet != null) {
                ObserverRegistry<EventAddedListener> registry = (ObserverRegistry<EventAddedListener>) observerSet;
                if (registry.size() > 0) {
                    registry.getProxy().onEventAdded(0);
                }
            }
        }
    }

    public class PageStopTask implements Runnable {
        public final EventSpec.Rule[] attributes;
        public final TimedEvent<String> pageInfo;

        public PageStopTask(String pageId, EventSpec.Rule... ruleArr) {
            this.pageInfo = new TimedEvent<>(pageId);
            this.attributes = ruleArr;
        }

        @Override
        public void run() {
            String pageId = this.pageInfo.payload;
            long time = this.pageInfo.timeMillis;
            long usingTime = this.pageInfo.elapsedRealtime;
            Long startTime = PageCollector.this.startTimes.get(pageId);
            Long startUsingTime = PageCollector.this.usingTimes.get(pageId);
            // A stop with no recorded start, such as a repeated stop, only logs a warning and
            // writes nothing.
            if (startTime == null || startUsingTime == null) {
                LogUtils.warn("PageCollector", "Track page stop warring, before time is null");
                return;
            }
            // Removing the entries makes a second stop for the same id take the warning path.
            PageCollector.this.startTimes.remove(pageId);
            PageCollector.this.usingTimes.remove(pageId);
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = "page_end";
            builder.time = time;
            builder.usingTime = usingTime;
            builder.eventType = 4;
            builder.eventSource = 1;
            // For example, a start at 10000 ms and a stop at 15500 ms give a duration of 5500.
            // usingDuration is the same difference taken over the elapsedRealtime values.
            builder.duration = time - startTime.longValue();
            builder.usingDuration = usingTime - startUsingTime.longValue();
            EventSpec.Rule[] ruleArr = this.attributes;
            if (ruleArr != null) {
                builder.addParams(ruleArr);
            }
            builder.putParam("page_id", pageId);
            builder.putParam("data_type", "1");
            builder.putParam("using_time", Long.toString(usingTime));
            // using_duration repeats usingDuration as a string parameter.
            builder.putParam("using_duration", Long.toString(usingTime - startUsingTime.longValue()));
            EventInfo build = builder.build();
            long inserted = EventStoreManager.insertEvent(TeemoContext.getInstance().appContext, build);
            LogUtils.debug("PageCollector", "Track stop page:" + pageId);
            ObserverSet<EventAddedListener> observerSet = PageCollector.this.listeners;
            if (inserted > 0 && observerSet != null) {
                ObserverRegistry<EventAddedListener> registry = (ObserverRegistry<EventAddedListener>) observerSet;
                if (registry.size() > 0) {
                    registry.getProxy().onEventAdded(0);
                }
            }
        }
    }
}
