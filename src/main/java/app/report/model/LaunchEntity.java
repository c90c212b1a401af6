/*
 * Holds one app launch record; ReportEncoder writes its start time, duration, session id and
 * source, and encodes an empty or null source as absent.
 */
package app.report.model;

/**
 * 应用启动存储 Entity 对象
 */
public class LaunchEntity {
    public long startTime;
    public String sessionId;
    public double duration;
    public String source; //启动来源

    @Override
    public String toString() {
        return "LaunchEntity{" +
                "start_time=" + startTime +
                ", end_time=" + 0 +
                ", session_id='" + sessionId + '\'' +
                ", duration=" + duration +
                ", source='" + source + '\'' +
                '}';
    }
}
