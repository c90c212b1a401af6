/*
 * Holds one immutable analytics event, created through the nested Builder. The Builder either
 * takes a ready params string or collects key/value pairs into a JSON object, from ContentValues,
 * from rule arrays or one pair at a time. build serializes those pairs into params only when no
 * params string was set.
 */
package analytics.event.model;

import android.content.ContentValues;
import android.text.TextUtils;

import app.contextcheck.JsonUtil;
import app.util.StringHelper;

import analytics.observer.event.EventSpec;

import java.util.Map;

import org.json.JSONObject;

public class EventInfo {

    public final String eventId;
    public final int eventType;
    public final int eventSource;
    public final long time;
    public final long usingTime;
    public final long duration;
    public final long usingDuration;
    public final String params;

    /**
     * The deviceInfo argument is accepted but not stored, and build always passes null for it.
     */
    private  EventInfo(String eventId, int eventType, int eventSource, long time, long duration, long usingTime, long usingDuration, String params, String deviceInfo) {
        super();
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventSource = eventSource;
        this.time = time;
        this.duration = duration;
        this.usingTime = usingTime;
        this.usingDuration = usingDuration;
        this.params = params;
    }

    /**
     * Because deviceInfo is not kept, the output always ends with "deviceInfo=null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventInfo").append(' ');
        sb.append('[');
        sb.append("eventId=");
        StringHelper.appendThreeStrings(sb, this.eventId, ", ", "eventType=");
        StringHelper.appendIntStrings(sb, this.eventType, ", ", "eventSource=");
        StringHelper.appendIntStrings(sb, this.eventSource, ", ", "time=");
        sb.append(this.time);
        sb.append(", ");
        sb.append("duration=");
        sb.append(this.duration);
        sb.append(", ");
        sb.append("usingTime=");
        sb.append(this.usingTime);
        sb.append(", ");
        sb.append("usingDuration=");
        sb.append(this.usingDuration);
        sb.append(", ");
        sb.append("params=");
        StringHelper.appendFourStrings(sb, this.params, ", ", "deviceInfo=", null);
        sb.append(']');

        return sb.toString();
    }

    public static final class Builder {

        public String eventId;
        public int eventType;
        public int eventSource;
        public long time;
        public long duration;
        public long usingTime;
        public long usingDuration;
        public String params;
        /**
         * Collects the pairs added by putParam and is created on first use. At build time it
         * becomes params, not a separate field.
         */
        public JsonUtil.JsonWrapper deviceInfo;

        public Builder() {

        }
        public Builder fromContentValues(final  ContentValues values) {
            // A null or empty ContentValues leaves the builder unchanged.
            if(values == null || values.size() == 0) return this;
            for (Map.Entry<String, Object> column : values.valueSet()) {
                final String key = column.getKey();
                // Non-string values are converted with toString, so Integer 5 becomes "5". Entries
                // with an empty key or a null or empty value are skipped.
                final String value = column.getValue() == null ? null : column.getValue().toString();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                this.putParam(key,value);
            }
            return this;
        }
       public Builder putParam(final String key, final String value) {
            // The cast requires that any value assigned directly to the public deviceInfo field is
            // a JsonObjectWrapper. Otherwise a ClassCastException is thrown.
            if (deviceInfo == null) deviceInfo = new JsonUtil.JsonObjectWrapper(new JSONObject());
            ((JsonUtil.JsonObjectWrapper) deviceInfo).putString(key, value);
            return this;
        }

        public Builder addParams( final EventSpec.Rule[] params) {
            if (params == null || params.length == 0) return this;
            for (EventSpec.Rule rule : params) {
                // Null rules and rules with an empty key or value are skipped.
                if(rule  == null || TextUtils.isEmpty(rule.key) || TextUtils.isEmpty(rule.value) ) continue;
                this.putParam(rule.key, rule.value);
            }
            return this;
        }

        public EventInfo build() {
             // An explicit params string wins. If params is set, pairs added through putParam are
             // discarded.
             if (TextUtils.isEmpty(this.params) && deviceInfo != null) {
                this.params = ((JsonUtil.JsonObjectWrapper) deviceInfo).getJsonObject().toString();
            }
            return new EventInfo(this.eventId,this.eventType, this.eventSource, this.time,this.duration,this.usingTime,this.usingDuration,this.params,null);
        }
    }
}
