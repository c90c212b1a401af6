/*
 * Holds one Wi-Fi observation, made up of a session id, a name and a time; ReportEncoder writes an
 * empty or null name as absent.
 */
package app.report.model;

public class WifiEntity {
    public String sessionId;
    public String name;
    public long time;

    @Override
    public String toString() {
        return "WifiEntity{" +
                "_id=" + 0 +
                ", sessionId='" + sessionId + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                '}';
    }
}
