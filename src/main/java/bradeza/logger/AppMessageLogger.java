/*
 * A singleton report listener that turns click and status events into AppMessageRecords and passes
 * them to ApmManager's worker thread. Clicks use code 10 and statuses use code 9. handleMessage
 * stores both kinds of record and then starts an upload at once. The other callbacks do nothing.
 */
package bradeza.logger;

import android.os.Message;

import bradeza.core.ApmManager;
import app.push.listener.ReportListener;
import bradeza.record.entity.AppMessageRecord;

public class AppMessageLogger extends ReportListener {
    public static final AppMessageLogger instance = new AppMessageLogger();

    private AppMessageLogger() {
    }

    @Override
    public void onReport(String pkg, String appId, String msgId, String channel, String magicPush, String mta) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDelay(long delay) {
    }

    @Override
    public void onErrorEvent(String appkey, Throwable e) {
    }

    @Override
    public void onTopicEvent(String msg, String payload) {
        // A click record always carries flag 1, while a status record keeps the flag it received.
        AppMessageRecord record = new AppMessageRecord("clickAppMsg", msg, payload, 1);
        Message message = Message.obtain();
        message.what = 10;
        message.obj = record;
        ApmManager.sendToHandler(message);
    }

    @Override
    public void onStatusEvent(String msgId, String status, int flag) {
        AppMessageRecord record = new AppMessageRecord("receiveAppMsg", msgId, status, flag);
        Message message = Message.obtain();
        message.what = 9;
        message.obj = record;
        ApmManager.sendToHandler(message);
    }

    @Override
    public void onPayloadEvent(String msgId, String status, String s) {
    }
}
