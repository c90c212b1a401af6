/*
 * Holds one A/B test code with its hit count, status and last refresh time. fromJson reads it from
 * server JSON or from cached JSON, and toJson writes the cached form back.
 */
package app.abtest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AbTestCode {
    public int code;
    public int hitCount;
    public int status = 1;

    /**
     * Time of the last refresh, stored under "lr".
     */
    public long lastRefresh = 0;

    private AbTestCode() {
    }

    /**
     * Get an object from a json object.
     */
    public static AbTestCode fromJson(JSONObject obj, boolean isCache) {
        AbTestCode code = null;
        try {
            code = new AbTestCode();
            code.status = obj.optInt("status", 1);
            // Cache entries use the keys that toJson writes. Server entries use ab_code and
            // hit_count and leave lastRefresh at 0.
            if (isCache) {
                code.code = obj.getInt("code");
                code.hitCount = obj.optInt("count", 0);
                code.lastRefresh = obj.optLong("lr", 0);
            } else {
                code.code = obj.getInt("ab_code");
                code.hitCount = obj.optInt("hit_count", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing code key makes getInt throw, so the caller gets null instead of a
            // half-filled object.
            code = null;
        }
        return code;
    }

    /**
     * Writes this object as json.
     */
    public void toJson(JSONStringer js) {
        try {
            // The key names match the isCache branch of fromJson, so output written here reads
            // back with fromJson(obj, true).
            js.object().key("code").value(code).key("count").value(hitCount).key("status").value(status).key("lr").value(lastRefresh).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AbTestCode(int code, int hitCount, int status) {
        this.code = code;
        this.hitCount = hitCount;
        this.status = status;
    }
}
