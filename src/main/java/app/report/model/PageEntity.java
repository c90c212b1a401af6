/*
 * Holds one page visit within a session; ReportEncoder writes the page id, start time and end time
 * of each, while toString also shows the session id.
 */
package app.report.model;

/**
 * 页面访问存储 Entity 对象
 *
 */

public class PageEntity {
    public String sessionId;
    public String pageId;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "{" +
                "session_id='" + sessionId + '\'' +
                ", page_id='" + pageId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                '}';
    }

}
