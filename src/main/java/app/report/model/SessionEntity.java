/*
 * Holds one session record; ReportEncoder writes its times and id, treats an empty appVersion or
 * network as absent, and parses abCodes from a bracketed comma list such as "[1,2]" into an int
 * array.
 */
package app.report.model;

public class SessionEntity {
    public String sessionId;
    public long startTime;
    public long endTime;
    public String appVersion;
    public String network;
    public String abCodes;

    @Override
    public String toString() {
        return "SessionEntity{" +
                "session_id='" + sessionId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                ", state=" + 0 +
                ", app_version='" + appVersion + '\'' +
                ", network='" + network + '\'' +
                ", ab_codes='" + abCodes + '\'' +
                '}';
    }
}
