// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one JSON helper of the backend replacement: map building, gson (de)serialization and the
 * three answer wrappers the app parses (account "meta"/"response", app API "code"/"msg"/"data",
 * push "code").
 */
public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /**
     * Builds an ordered map from key/value pairs; null values are left out.
     */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        return map;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static JsonElement toTree(Object value) {
        return GSON.toJsonTree(value);
    }

    /**
     * Parses text as a JSON object; anything else (empty, array, broken) gives null.
     */
    public static JsonObject parseObject(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * String value of a member, or null when it is missing or JSON null.
     */
    public static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Account API answer: {"meta":{"code","msg","error","sid"},"response":...}; code 0 is success.
     */
    public static Map<String, Object> account(int code, String msg, Object response) {
        Map<String, Object> meta = obj("code", code, "msg", msg == null ? "" : msg,
                "error", code == 0 ? "" : "error_" + code, "sid", Long.toHexString(System.nanoTime()));
        return obj("meta", meta, "response", response == null ? new LinkedHashMap<>() : response);
    }

    /**
     * App API answer (groupdating BaseResponse): {"code","msg","data"}; code 0 is success.
     */
    public static Map<String, Object> app(int code, String msg, Object data) {
        return obj("code", code, "msg", msg == null ? "" : msg, "data", data);
    }
}
