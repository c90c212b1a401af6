package com.renvozo.library.optimus.apm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.apm.upload.UploadParams;

/**
 * Builds the "Apm" payload of one APM report: the app's keys and versions, the user key, the
 * report text and the results of the files uploaded with it, as UTF-8 JSON.
 */
public final class DataProcessor {

    private static volatile boolean libLoaded;

    private DataProcessor() {
    }

    /** Nothing native to load: the payload is built in Java. */
    public static synchronized void loadLibrariesOnce(Context context) {
        libLoaded = true;
    }

    public static boolean isLibLoaded() {
        return libLoaded;
    }

    /** The key without its PEM header/footer lines and white space; null stays null. */
    public static String formatRsaKey(String rsaKey) {
        if (rsaKey == null) {
            return null;
        }
        return rsaKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    }

    public static byte[] process(UploadParams params, String userKey, byte[] content, List<JSONObject> fileResults) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("app_key", params.appKey);
            payload.put("channel", params.channel);
            payload.put("version", params.version);
            payload.put("app_version_code", params.appVersionCode);
            payload.put("user_key", userKey);
            payload.put("content", new String(content, StandardCharsets.UTF_8));
            payload.put("files", fileResults == null ? new JSONArray() : new JSONArray(fileResults));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }
}
