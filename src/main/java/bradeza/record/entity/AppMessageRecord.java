package bradeza.record.entity;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/** A message event (received, clicked, own-channel topic) for the push APM upload (table msg). */
public class AppMessageRecord extends BaseRecord {
    public String action;
    public String msgId;
    public String content;
    public int flag;

    public AppMessageRecord(String action, String msgId, String content, int flag) {
        this.action = action;
        this.msgId = msgId;
        this.content = content;
        this.flag = flag;
    }

    /** An own-channel topic message. */
    public AppMessageRecord(String msg, String payload) {
        this("mqttMsg", msg, payload, 0);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("action", action);
        values.put("msgId", msgId);
        values.put("content", content);
        values.put("flag", flag);
        return values;
    }

    /** null for a row it cannot read. */
    public static AppMessageRecord fromCursor(Cursor cursor) {
        try {
            AppMessageRecord record = new AppMessageRecord(cursor.getString(cursor.getColumnIndexOrThrow("action")),
                    cursor.getString(cursor.getColumnIndexOrThrow("msgId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("content")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("flag")));
            record.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            record.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
            return record;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("action", action).put("msgId", msgId).put("content", content)
                    .put("flag", flag).put("date", date);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AppMessageRecord{action=" + action + ", msgId=" + msgId + ", flag=" + flag + "}";
    }
}
