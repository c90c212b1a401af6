/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.push;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/** A message delivered by HMS push, read from the bundle it came in. */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** The notification part of a message, when it has one. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public String getCollapseKey() {
        return bundle.getString("collapseKey");
    }

    /** The data payload, as JSON text. */
    public String getData() {
        return bundle.getString("data");
    }

    /** The data payload as a map, or an empty map when it is not a JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        String data = getData();
        if (data == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(data);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (org.json.JSONException ignored) {
            // not a JSON object: no entries
        }
        return map;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getMessageId() {
        return bundle.getString("msgId");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public int getOriginalUrgency() {
        return bundle.getInt("oriUrgency");
    }

    public int getUrgency() {
        return bundle.getInt("urgency");
    }

    public long getSentTime() {
        return bundle.getLong("sendTime");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }

    public Notification getNotification() {
        if (!bundle.containsKey("notifyTitle") && !bundle.containsKey("notifyBody")) {
            return null;
        }
        return new Notification(bundle.getString("notifyTitle"), bundle.getString("notifyBody"));
    }
}
