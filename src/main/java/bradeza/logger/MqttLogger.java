/*
 * A singleton push listener that records received topic messages and receive failures through
 * ApmManager. onTopic sends an AppMessageRecord under code 8; handleMessage stores it, and it goes
 * out with the 30-second debounced upload rather than at once. onFailure sends an ExceptionRecord
 * under code 11. The other callbacks are ignored.
 */
package bradeza.logger;

import android.os.Message;
import android.text.TextUtils;

import bradeza.core.ApmManager;
import app.push.listener.PushListener;
import bradeza.record.ExceptionRecord;
import bradeza.record.entity.AppMessageRecord;

public class MqttLogger extends PushListener {
    public static final MqttLogger instance = new MqttLogger();

    private MqttLogger() {
    }

    @Override
    public void onStatus(String topic, int status) {
    }

    @Override
    public void onTopic(String msg, String payload) {
        AppMessageRecord record = new AppMessageRecord(msg, payload);
        Message message = Message.obtain();
        message.what = 8;
        message.obj = record;
        ApmManager.sendToHandler(message);
    }

    @Override
    public void onFailureDetail(String msg, Throwable e) {
    }

    @Override
    public void onFailure(String errType, Throwable e) {
        ExceptionRecord record = new ExceptionRecord("mqttReceiveMsgError", e);
        // A non-empty errType is appended after " -- ", so message X with errType timeout becomes
        // "X -- timeout"; a null or empty errType leaves the message unchanged.
        if (!TextUtils.isEmpty(errType)) {
            record.message = new StringBuilder().append(record.message).append(" -- ").append(errType).toString();
        }
        Message message = Message.obtain();
        message.what = 11;
        message.obj = record;
        ApmManager.sendToHandler(message);
    }

    @Override
    public void onStart(String tag, int duration) {
    }

    @Override
    public void onStop(String tag, int duration) {
    }

    @Override
    public void onWarning(String tag, int endTime, Throwable e) {
    }

    @Override
    public void onError(String tag, int endTime, Throwable e) {
    }
}
