package app.analytics;

import analytics.observer.event.EventSpec;

/**
 * An event handed to EventCollector.track.
 */
public final class TrackEvent extends EventSpec {

    /**
     * Creates an event with the given id and type.
     *
     * @param name the name of the event
     * @param time the time of this event
     * @param level level of this event
     * @param rules rules of this event
     */
    public TrackEvent(int id, int type, String name, long time, int level,
        EventSpec.Rule... rules) {
        super(id, type, name, time, level, rules);
    }

    /**
     * Creates an event with id 1 and type 0.
     *
     * @param name the name of the event
     * @param time the time of this event
     * @param level level of this event
     * @param rules rules of this event
     */
    public TrackEvent(String name, long time, int level, EventSpec.Rule... rules) {
        // The short form fixes id 1 and type 0; AnalyticsFacade.trackEvent passes time 0 and level
        // 0.
        super(1, 0, name, time, level, rules);
    }
}
