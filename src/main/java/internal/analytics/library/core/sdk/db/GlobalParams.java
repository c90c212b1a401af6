package internal.analytics.library.core.sdk.db;

import android.content.ContentValues;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.context.TeemoContext;

/**
 * The app's global event parameters, set through EventContentProvider's "appglobalparams" uri;
 * their JSON goes into every event's device info.
 */
public class GlobalParams {

    public final Map<String, Object> params = new HashMap<>();

    /** Puts each value (a null value removes its key); returns how many keys were given. */
    public int update(ContentValues values) {
        int count = 0;
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
            count++;
        }
        if (count > 0) {
            persist();
        }
        return count;
    }

    /** Keeps the current params in the SDK's private preferences. */
    public void persist() {
        TeemoContext context = TeemoContext.getInstance();
        if (context != null) {
            context.storage.getPrivatePrefs().edit().putString("global_params", toString()).apply();
        }
    }

    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
