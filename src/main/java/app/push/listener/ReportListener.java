/*
 * Base class whose report hooks all do nothing by default, so a subclass overrides only the events
 * it handles. NOOP is a shared instance that ignores every call and can be passed wherever a
 * listener is required.
 */
package app.push.listener;

public abstract class ReportListener {
    public static final ReportListener NOOP = new ReportListener() {
    };

    public void onReset() {
    }


    public void onDelay(long elapsed) {
    }


    public void onTopicEvent(String pushId, String topic) {
    }


    public void onErrorEvent(String pushId, Throwable error) {
    }


    public void onStatusEvent(String pushId, String topic, int eventType) {
    }


    public void onPayloadEvent(String pushId, String eventType, String payload) {
    }

    public void onReport(String reportUrl, String rmid, String tkIds, String pushIds, String events, String statuses) {
    }
}
