/*
 * Holds one recorded event for the upload payload: session, event id, start time, duration,
 * optional extra text and key/value attributes, which ReportEncoder writes in that order.
 */
package app.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件存储 Entity 对象
 *
 */

public class EventEntity {
    public long rowId;
    public String sessionId;
    public String eventId;
    public long startTime;
    public double duration;
    public String extraInfo;
    /**
     * Starts as an empty list, so an untouched instance encodes as a zero-length attribute map.
     */
    public List<EventAttribute> attributes = new ArrayList<>();

    @Override
    public String toString() {
        return "{" +
                "session_id='" + sessionId + '\'' +
                ", event_id='" + eventId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + 0 +
                ", duration=" + duration +
                '}';
    }
}
