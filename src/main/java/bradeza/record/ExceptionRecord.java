package bradeza.record;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import bradeza.record.entity.BaseRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** A failure for the push APM upload (table exception): a name, the message and the stack trace. */
public class ExceptionRecord extends BaseRecord {
    public String name;
    public String message;
    public String detail;

    public ExceptionRecord(String name, Throwable e) {
        this.name = name;
        this.message = e == null ? null : String.valueOf(e.getMessage());
        this.detail = e == null ? null : Log.getStackTraceString(e);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("name", name);
        values.put("message", message);
        values.put("detail", detail);
        return values;
    }

    /** null for a row it cannot read. */
    public static ExceptionRecord fromCursor(Cursor cursor) {
        try {
            ExceptionRecord record = new ExceptionRecord(cursor.getString(cursor.getColumnIndexOrThrow("name")), null);
            record.message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            record.detail = cursor.getString(cursor.getColumnIndexOrThrow("detail"));
            record.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            record.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
            return record;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("name", name).put("message", message).put("detail", detail).put("date", date);
        } catch (JSONException e) {
            return null;
        }
    }
}
