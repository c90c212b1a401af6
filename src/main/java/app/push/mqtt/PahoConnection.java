/*
 * Wraps one Paho MQTT client that receives push messages on a per-device topic. connect drops any
 * previous client and builds a new one with a callback, subscribe joins the device topic once, and
 * disconnect or a lost connection tears the client down. Incoming messages are deduplicated by
 * their mid, Base64-decoded, stored for quiet hours when flagged, and passed to the notification
 * helper. Results go to the PushListener and to MTPushManager as messages. The inherited closed
 * flag separates a requested disconnect from an unexpected loss, and that decides whether a
 * reconnect check is triggered.
 */
package app.push.mqtt;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.log.LogHelper;
import app.push.core.ClientIdStore;
import app.push.core.PushEnvironment;
import app.push.core.RecentTokenCache;
import app.push.core.PushCoreHelper;
import app.push.core.PrefsHelper;
import app.push.listener.PushListener;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class PahoConnection extends ConnectionState {

    /**
     * Null until connect and again after disconnect. subscribe, checkPing and disconnect return
     * early while it is null.
     */
    public PingMqttClient client;
    /**
     * Set only after a successful subscribe and cleared when connect builds a new client, so each
     * client subscribes at most once.
     */
    public boolean subscribed = false;
    /**
     * Remembers message mids. Its recordClientId result decides whether an arriving message is new
     * or a repeat to skip.
     */
    public ClientIdStore logger;
    public PushListener listener;
    public MqttConnectOptions connectOptions;
    /**
     * Static, so every instance shares it. It is passed as the type argument to
     * PushListener.onError.
     */
    public static int messageType;

    public PahoConnection(PushListener listener) {
        new RecentTokenCache();
        this.logger = new ClientIdStore("PahoClient");
        this.listener = listener;
    }

    /**
     * Reports the text to the listener as an error with no throwable, then posts it to
     * MTPushManager as message code 7.
     */
    public final void notifyPushMessage(String message) {
        listener.onError(message, messageType, null);

        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = message;
        MTPushManager.getInstance().notifyMessage(msg);
    }

    /**
     * Subscribes to /push/ plus the device id at QoS 1, so devId abc gives /push/abc. The pending
     * reconnect action is cleared both when already subscribed and after success. On MqttException
     * subscribed stays false, so a later call tries again.
     */
    public void subscribe(String devId) {
        if (client == null) {
            return;
        }

        if (subscribed) {
            MTPushManager.getInstance().clearReconnectAction();
            return;
        }

        String req = "/push/" + devId;
        try {
            int qos = 1;
            client.subscribe(req, qos);
            subscribed = true;

            LogHelper logHelper = PushCoreHelper.getLogger();
            logHelper.debugWithThrowable(logHelper.tag, "mqtt finish 'subscribe'", null);

            MTPushManager.getInstance().clearReconnectAction();
        } catch (MqttException e) {
            LogHelper logHelper = PushCoreHelper.getLogger();
            logHelper.errorWithThrowable(logHelper.tag, "trySubscribe failed. topic=" + req, e);
        }
    }

    /**
     * Any existing client is torn down first, which also sets closed. Then a fresh client with a
     * 30 second action timeout is built and the callback is installed. The else branch returns
     * without a callback only when disconnect left the old client in place.
     */
    public void connect(final String uri, String clientId) throws Throwable {

        if (client != null) {
            // 关闭上个连接客户端
            disconnect();
        }

        if (client == null) {
            client = new PingMqttClient(uri, clientId, null);
            client.setTimeToWait(30000L);
            subscribed = false;
        } else {
           return;
        }

        MqttCallback mqttCallback = new MqttCallback() {
            // Captured once when the callback is built. A null context skips both the reconnect
            // check and message delivery.
            Context appContext;
            {
                this.appContext = PushEnvironment.appContext;
            }

            @Override
            public void connectionLost(Throwable throwable) {
                PushCoreHelper.getLogger().debug("PahoClient connectionLost:" + throwable.getMessage() + " isClosed=" + closed);
                connected = false;

                // closed is true after disconnect, so a requested shutdown never triggers a
                // reconnect check. Otherwise the client is forced down and, if the network is up,
                // MTPushManager is asked to check the connection.
                if (!closed) {
                    try {
                        client.disconnectForcibly(1L, 1L);
                    } catch (MqttException e) {
                        LogHelper logHelper = PushCoreHelper.getLogger();
                        logHelper.errorWithThrowable(logHelper.tag, "disconnectForcibly", e);
                    }
                    if (appContext != null) {
                        boolean connected = PushCoreHelper.isNetworkConnected(appContext);
                        if (connected) {
                            if (closed) {
                                LogHelper logHelper = PushCoreHelper.getLogger();
                                logHelper.errorWithThrowable(logHelper.tag, "mt reconnection() client was closed", null);
                            } else {
                                MTPushManager.getInstance().notifyCheckConnect(false);
                            }
                        } else {
                            LogHelper logHelper = PushCoreHelper.getLogger();
                            logHelper.errorWithThrowable(logHelper.tag, "PahoClient network unavailable, don't reconnect", null);
                        }
                    }
                }

                // Posted on every loss, carrying the server uri and the cause as message code 9.
                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = new Pair(uri, throwable);
                MTPushManager.getInstance().notifyMessage(msg);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                String msg = null;
                String mid = null;
                String msgId = null;
                String payload = null;
                boolean needSaveDelay = false;

                // The outer JSON's mid is recorded first, and a repeated mid returns before the
                // payload is read. The payload field is Base64 text, and its decoded form is JSON
                // holding id and sleepCare.
                try {
                    msg = new String(message.getPayload());
                    JSONObject mqttMsg = new JSONObject(msg);
                    mid = mqttMsg.optString("mid");
                    boolean isOnly = logger.recordClientId(mid, appContext);
                    if (!isOnly) {
                        PushCoreHelper.getLogger().error("pahoClient isOnly=" + isOnly + ", skip, mid=" + mid);
                        return;
                    }

                    payload = mqttMsg.getString("payload");
                    payload = new String(Base64.decode(payload, 0));

                    JSONObject msgObject = new JSONObject(payload);
                    msgId = msgObject.optString("id");
                    needSaveDelay = msgObject.optBoolean("sleepCare", false);

                    PushCoreHelper.getLogger().debug("topic=" + topic + " payload=" + payload);
                } catch (Exception e) {
                    // Any parse failure is reported with the raw text in the push id slot. payload
                    // may still be null here, which skips delivery below.
                    listener.onFailure(msg, e);
                    LogHelper logHelper = PushCoreHelper.getLogger();
                    logHelper.errorWithThrowable(logHelper.tag, "msgArrived", e);
                }

                // With sleepCare set, the decoded payload is stored under its id in prefs whether
                // or not SleepChecker reports sleep time. Only when it does is the notification
                // held back. onTopic is called in both cases.
                if (this.appContext != null && !TextUtils.isEmpty(payload)) {
                    boolean isSleep = false;
                    if (needSaveDelay) {
                        isSleep = SleepChecker.isSleepTime();

                        if (PushEnvironment.appContext != null) {
                            PrefsHelper.putStringPref(PushEnvironment.appContext, "mt.push.msg.store", msgId, payload);
                        }

                        if (isSleep) {
                            PushCoreHelper.getLogger().debug("isSleep, saved then waiting..., pushId=" + msgId);
                        }
                    }

                    if (!isSleep) {
                        PushCoreHelper.sendNotificationClick(this.appContext, payload, 5, false, true);
                    }

                    listener.onTopic(mid, msgId);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // Only logs the payload of a delivered outgoing message.
                try {
                    PushCoreHelper.getLogger().debug("PahoClient deliveryComplete:" + new String(token.getMessage().getPayload()));
                } catch (MqttException e) {
                    LogHelper logHelper = PushCoreHelper.getLogger();
                    logHelper.errorWithThrowable(logHelper.tag, "deliveryComplete", e);
                }
            }
        };

        client.setCallback(mqttCallback);
    }
    public void disconnect() {
        // Set before anything else so that the connectionLost raised by the forced disconnect
        // skips the reconnect path.
        closed = true;

        MTPushManager.getInstance().clearReconnectAction();
        if (client == null) {
            return;
        }

        // 关闭连接
        if (client.isConnected()) {
            // The timeouts are 1 ms each for quiesce and disconnect. The finally block closes and
            // drops the client even if the disconnect threw.
            try {
                LogHelper logHelper = PushCoreHelper.getLogger();
                logHelper.debugWithThrowable(logHelper.tag, "mqttCleint start to disconnect", null);
                client.disconnectForcibly(1L, 1L);
                logHelper = PushCoreHelper.getLogger();
                logHelper.debugWithThrowable(logHelper.tag, "mqttCleint disconnect, end.", null);
            } catch (MqttException e) {
                LogHelper logHelper = PushCoreHelper.getLogger();
                logHelper.errorWithThrowable(logHelper.tag, "mqttCleint disconnect failed.", e);

            } finally {
                try {
                    client.close();
                    client = null;
                    LogHelper logHelper = PushCoreHelper.getLogger();
                    logHelper.debugWithThrowable(logHelper.tag, "mqttCleint client close finished", null);
                } catch (Exception ignored) {
                }
            }
        } else {
            // A client that is not connected is closed and dropped.
            try {
                client.close();
            } catch (Exception ignored) {
            }
            client = null;
        }


        // Reached only when a client existed. Unlike connectionLost, it posts code 9 with the
        // manager's request address and a null cause.
        Message msg = Message.obtain();
        msg.what = 9;
        String uri = MTPushManager.getInstance().getRequestIPAddress();
        msg.obj = new Pair(uri, null);
        MTPushManager.getInstance().notifyMessage(msg);
    }

    public void checkPing() {
        // The client's checkPing runs only while connected. An MqttException is printed and the
        // completion line is logged anyway.
        if (client != null && client.isConnected()) {
            try {
                client.checkPing();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            LogHelper logHelper = PushCoreHelper.getLogger();
            logHelper.debugWithThrowable(logHelper.tag, "mt done checkPing...", null);
        }
    }
}
