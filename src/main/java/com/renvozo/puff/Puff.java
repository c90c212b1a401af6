package com.renvozo.puff;

import app.intercept.UploadInterceptor;
import app.net.cache.CacheKeyBuilder;
import app.net.cache.DiskDir;
import app.puff.upload.UploadRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Upload client API: a caller builds a bean, gets a call for it and enqueues the call with a
 * callback. PuffClient (app.puff.impl / app.puff.client) is the implementation.
 */
public abstract class Puff {

    public abstract Call newCall(PuffBean bean);

    public abstract PuffOption newPuffOption();

    public abstract PuffBean newPuffBean(String module, String filePath, PuffFileType fileType);

    public abstract PuffBean newPuffBean(String module, String filePath);

    /** Fetches tokens ahead for files of this module, type and suffix. */
    public abstract void preloadTokens(String module, PuffFileType fileType, String fileSuffix);

    public abstract void cancelAll();

    public abstract List<UploadInterceptor> copyInterceptors();

    /** One upload of one bean. */
    public interface Call {
    }

    /** Reports of one call. */
    public interface Callback {
        void onProgress(int progress);

        void onComplete(Response response, UploadRecord record);

        /** A failed attempt that moves on to another server, with a copy of the record so far. */
        void onFailover(UploadRecord record);

        void onStarted(PuffBean bean);

        void onProgress(String key, long uploadedBytes, double percent);
    }

    /** Outcome of an upload: an error, or the status code and JSON answer of the server. */
    public static class Response {
        public int statusCode;
        public Error error;
        public String requestId;
        public JSONObject json;
        public final Map<String, List<String>> headers = new HashMap<>();

        public Response(Error error) {
            this.error = error;
            this.statusCode = error.code;
        }

        public Response(int statusCode, JSONObject json) {
            this.statusCode = statusCode;
            this.json = json;
        }

        public boolean isSuccess() {
            return error == null;
        }

        @Override
        public String toString() {
            return "Response{statusCode=" + statusCode + ", error=" + error + ", requestId=" + requestId
                    + ", json=" + json + '}';
        }
    }

    /** Why an upload failed: the step ("token", "upload", ...), the code and the message. */
    public static class Error {
        public String step;
        public String reason;
        public String message;
        public int code;
        public boolean retryable = true;

        public Error() {
        }

        public Error(String step, String message, int code) {
            this.step = step;
            this.message = message;
            this.code = code;
        }

        @Override
        public String toString() {
            return "Error{step=" + step + ", code=" + code + ", message=" + message + '}';
        }
    }

    /** One region of an upload token: where and how the file is sent. */
    public static class Server {
        public String name;
        public String quicUrl;
        public String url;
        public String backupUrl;
        public String fopUrl;
        public String data;
        public HashMap<String, String> headers;
        public int chunkSize;
        public int thresholdSize;
        public int threadNum;
        public long connectTimeout;
        public long socketTimeout;
        public transient CacheKeyBuilder keyBuilder;
        public transient DiskDir diskCache;
        public transient PuffUrlDeque<String> urlDeque;

        public Server(String name, String quicUrl, String url, String backupUrl, String fopUrl) {
            this.name = name;
            this.quicUrl = quicUrl;
            this.url = url;
            this.backupUrl = backupUrl;
            this.fopUrl = fopUrl;
        }

        public boolean isQuicUrl(String serverUrl) {
            return serverUrl != null && serverUrl.equals(quicUrl);
        }

        public int getThreadNum() {
            return threadNum;
        }

        @Override
        public String toString() {
            return "Server{name=" + name + ", url=" + url + ", backupUrl=" + backupUrl + ", quicUrl=" + quicUrl + '}';
        }
    }

    /** An upload token as the policy answer hands it out: the file key, token and its server. */
    public static class UploadToken {
        public String key;
        public String token;
        public String bucket;
        public long expireTime;
        public Server server;

        @Override
        public String toString() {
            return "UploadToken{key=" + key + ", bucket=" + bucket + ", expireTime=" + expireTime + ", server=" + server + '}';
        }
    }
}
