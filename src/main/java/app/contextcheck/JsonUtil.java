/*
 * Wraps an org.json JSONObject behind a chainable put/opt interface, and every access synchronizes
 * on the wrapped object. parseJson does not throw on malformed text; it substitutes an empty
 * object instead. Put failures are logged through logPutFailure instead of thrown, and each put
 * returns the same wrapper so calls can be chained. Reads use org.json's opt methods, which return
 * the caller's default when a key is missing.
 */
package app.contextcheck;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

public class JsonUtil {

    /**
     * Malformed input such as "{" gives a wrapper around an empty object, so a parse failure looks
     * the same to callers as an empty document.
     */
    public static JsonWrapper parseJson(@NonNull String jsonData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return new JsonObjectWrapper(jsonObject);
    }

    public interface JsonWrapper {
        JSONObject getJsonObject();

        JsonWrapper putInt(String key, int value);

        JsonWrapper putLong(String key, long value);

        JsonWrapper putDouble(String key, double value);

        JsonWrapper putString(String key, String value);

        JsonWrapper putJsonObject(String key, JSONObject value);

        JsonWrapper putBoolean(String key, boolean value);

        int optInt(String key, int value);

        long optLong(String key, long value);

        double optDouble(String key, double value);

        String optString(String key, String value);
    }

    public static void logPutFailure(String key, Object value) {
        LogUtils.errorFormat("JsonUtil", "Failed put json: %s = %s ", key, value);
    }

    public static class JsonObjectWrapper implements JsonWrapper {

        /**
         * Every accessor locks on this object, and synchronizing on null throws, so it must be
         * non-null.
         */
        public JSONObject jsonObject;

        public JsonObjectWrapper(@NonNull JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        /**
         * Returns the wrapped object itself, so changes made through it show up in later reads
         * through this wrapper.
         */
        public JSONObject getJsonObject() {
            synchronized (jsonObject) {
                return jsonObject;
            }
        }

        public JsonWrapper putInt(String key, int value) {
            try {
                synchronized (jsonObject) {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        public JsonWrapper putLong(String key, long value) {
            try {
                synchronized (jsonObject) {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        public JsonWrapper putDouble(String key, double value) {
            try {
                synchronized (jsonObject) {
                    // org.json rejects NaN and infinite doubles with a JSONException, which is
                    // logged here and leaves the key unchanged.
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        public JsonWrapper putString(String key, String value) {
            // Null is replaced by an empty string so the key is still written; org.json's put
            // would remove the key for a null value.
            if (null == value) value = "";
            try {
                synchronized (jsonObject) {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        public JsonWrapper putJsonObject(String key, JSONObject value) {
            try {
                synchronized (jsonObject) {
                    // A null value removes the key, as org.json's put does for null.
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        public JsonWrapper putBoolean(String key, boolean value) {
            try {
                synchronized (jsonObject) {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                logPutFailure(key, value);
            }
            return this;
        }

        /**
         * Returns the default when the key is missing or its value can't be coerced to an int; a
         * numeric string such as "7" is coerced to 7.
         */
        public int optInt(String key, int value) {
            synchronized (jsonObject) {
                return jsonObject.optInt(key, value);
            }
        }

        public long optLong(String key, long value) {
            synchronized (jsonObject) {
                return jsonObject.optLong(key, value);
            }
        }

        public double optDouble(String key, double value) {
            synchronized (jsonObject) {
                return jsonObject.optDouble(key, value);
            }
        }

        public String optString(String key, String value) {
            synchronized (jsonObject) {
                return jsonObject.optString(key, value);
            }
        }

        @Override
        public String toString() {
            synchronized (jsonObject) {
                return jsonObject.toString();
            }
        }
    }

}
