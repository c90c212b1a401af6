/*
 * Turns an OkHttp response into a Puff.Response. It takes the first request id, reads the whole
 * body, and parses it as JSON only when the content type is application/json. Non-JSON bodies,
 * unreadable bodies and non-200 JSON bodies become error text; empty error text gives a normal
 * response with the parsed body. All response headers are then copied onto the result.
 */
package app.upload.uploader.resumable;

import android.text.TextUtils;

import com.renvozo.puff.Puff;

import java.io.IOException;

import java.net.HttpURLConnection;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ResponseParser {
    public final OkHttpClient client;

    public ResponseParser(OkHttpClient client) {
        this.client = client;
    }

    public Puff.Response parse(Response response) {
        final int statusCode = response.code();
        String reqId = response.header("X-Reqid");
        // Keeps the trimmed text before the first comma, so " abc,def" gives "abc".
        reqId = reqId == null ? null : reqId.trim().split(",")[0];

        byte[] data = null;
        String error = null;
        try {
            data = response.body().bytes();
        } catch (IOException e) {
            // If reading fails, data stays null, so this message is replaced below by "null body".
            error = e.getMessage();
        }
        JSONObject body = null;
        MediaType contentType = response.body().contentType();
        final String mime = contentType == null ? "" : contentType.type() + "/" + contentType.subtype();
        // Only type and subtype are compared, so "application/json; charset=utf-8" takes the JSON
        // branch. For any other type the body text becomes the error, so an empty body gives ""
        // and is treated as no error.
        if (!mime.equals("application/json") || data == null) {
            if (data == null) {
                error = "null body";
            } else {
                error = new String(data);
            }
        } else {
            try {
                String jsonString = new String(data, "UTF-8");
                if (TextUtils.isEmpty(jsonString)) {
                    body = new JSONObject();
                } else {
                    body = new JSONObject(jsonString);
                }
                // For a non-200 JSON reply, the "error" field is used, falling back to the raw
                // body text.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    error = body.optString("error", new String(data, "utf-8"));
                }
            } catch (Exception e) {
                // A JSON parse failure counts as an error only for codes below 300.
                if (response.code() < 300) {
                    error = e.getMessage();
                }
            }
        }

        Puff.Response uploadResult;
        if (!TextUtils.isEmpty(error)) {
            // The error keeps the HTTP status code as its code.
            uploadResult = new Puff.Response(new Puff.Error("upload", error, statusCode));
        } else {
            uploadResult = new Puff.Response(statusCode, body);
        }

        uploadResult.requestId = reqId;
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            // OkHttp's toMultimap lowercases header names, so callers look up keys such as
            // "location".
            uploadResult.headers.putAll(headers.toMultimap());
        }
        return uploadResult;
    }
}
