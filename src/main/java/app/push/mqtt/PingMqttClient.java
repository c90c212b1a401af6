/*
 * Adds an on-demand MQTT keep-alive ping to Paho's blocking client.
 */
package app.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The MQTT client with the keep-alive ping that {@link PahoConnection#checkPing()} sends.
 */
public class PingMqttClient extends MqttClient {

    public PingMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    public void checkPing() throws MqttException {
        // aClient is the asynchronous client that the blocking one wraps. A null token means no
        // ping was sent; otherwise the call blocks for up to the client's time-to-wait.
        IMqttToken token = aClient.checkPing(null, null);
        if (token != null) {
            token.waitForCompletion(getTimeToWait());
        }
    }
}
