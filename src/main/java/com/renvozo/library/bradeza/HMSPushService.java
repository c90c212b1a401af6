/*
 * Receives callbacks from the HMS push library as an HmsMessageService subclass and forwards them
 * into PushCoreHelper under channel 6. Send confirmations and send errors are only logged at debug
 * level. Received messages are logged field by field and, when they carry a notification, passed
 * on as a payload notification. Refreshed tokens are logged and registered. Every debug write goes
 * through the logger's sink field, which may be null, so each write is guarded.
 */
package com.renvozo.library.bradeza;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;

import app.log.LogHelper;
import app.log.api.LogSink;
import app.push.core.PushCoreHelper;

public class HMSPushService extends HmsMessageService {
    private static final String TAG = "HMSPushService";
    /**
     * Channel number passed with every token and payload from this service; PushChannel6 uses the
     * same literal 6 for its turn flag and token registration, so the two must stay equal.
     */
    public static final int CHANNEL_ID = 6;

    @Override
    public void onMessageSent(String s) {
        LogHelper logger = PushCoreHelper.getLogger();
        String content = "onMessageSent called, Message id:" + s;
        if (content == null) {
            content = "noMsg";
        }
        LogSink sink = logger.sink;
        if (sink != null) {
            sink.debug(TAG, content);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        LogHelper logger = PushCoreHelper.getLogger();
        String content = "onSendError called, message id:"
                + s
                + ", ErrCode:"
                + ((SendException) e).getErrorCode()
                + ", description:"
                + e.getMessage();
        if (content == null) {
            content = "noMsg";
        }
        LogSink sink = logger.sink;
        if (sink != null) {
            sink.debug(TAG, content);
        }
    }

    /**
     * 获取Push消息
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogSink receivedSink = PushCoreHelper.getLogger().sink;
        if (receivedSink != null) {
            receivedSink.debug(TAG, "onMessageReceived is called");
        }
        // 判断消息是否为空
        if (message == null) {
            PushCoreHelper.getLogger().errorWithThrowable(TAG, "Received message entity is null!", null);
            return;
        }
        // 获取消息
        LogHelper logger = PushCoreHelper.getLogger();
        String content = "getCollapseKey: "
                + message.getCollapseKey()
                + "\n getData: "
                + message.getData()
                + "\n getFrom: "
                + message.getFrom()
                + "\n getTo: "
                + message.getTo()
                + "\n getMessageId: "
                + message.getMessageId()
                + "\n getOriginalUrgency: "
                + message.getOriginalUrgency()
                + "\n getUrgency: "
                + message.getUrgency()
                + "\n getSendTime: "
                + message.getSentTime()
                + "\n getMessageType: "
                + message.getMessageType()
                + "\n getTtl: "
                + message.getTtl();
        if (content == null) {
            content = "noMsg";
        }
        LogSink sink = logger.sink;
        if (sink != null) {
            sink.debug(TAG, content);
        }
        // Only messages with a notification part are forwarded; data-only messages stop after
        // logging. The first boolean is false here, while the click paths in OPPOClickedActivity
        // and VIVOReceiver pass true.
        String payload = message.getData();
        if (message.getNotification() != null) {
            PushCoreHelper.sendPayloadNotification(this, payload, CHANNEL_ID, false, true, message);
        }
    }

    @Override
    public void onNewToken(String token) {
        // A new token is registered under channel 6 right away, whether or not PushChannel6 has
        // set its turn flag.
        PushCoreHelper.getLogger().info(TAG, "received refresh token:" + token);
        PushCoreHelper.sendRegisterToken(this, token, CHANNEL_ID);
    }
}
