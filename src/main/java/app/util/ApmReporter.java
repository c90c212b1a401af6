/*
 * Wraps an Uploader built from the Application and sends a JSON payload plus optional files to a
 * named API, reporting progress through a callback that only writes log lines.
 */
package app.util;

import android.app.Application;

import app.apm.upload.UploadResponse;
import app.apm.upload.Uploader;
import app.upload.collect.UploadFile;

import java.util.List;

import org.json.JSONObject;

public class ApmReporter {
    public Uploader uploader;
    public LoggingCallback callback;

    public ApmReporter(Application app) {
        uploader = new Uploader.Builder(app).build();
        callback = new LoggingCallback();
    }

    /**
     * Each step logs a fixed string; only onComplete includes the outcome, response code, body and
     * error message.
     */
    public static class LoggingCallback implements Uploader.UploadCallback {
        @Override
        public void onStart() {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "APM#start", null);
        }

        @Override
        public void onFilesPrepared(List<UploadFile> files) {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "APM#onPreUploadFile", null);
        }

        @Override
        public void onFilesCounted(int totalCount, int successCount) {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "APM#onUploadFileComplete", null);
        }

        @Override
        public void onComplete(boolean isSucceed, UploadResponse response) {
            LogHolder.logger.debug("APM#onComplete: success=" + isSucceed + " respCode=" + response.code
                    + " response=" + response.responseBody + " errorInfo=" + response.getErrorMessage());
        }
    }

    /**
     * A null payload is replaced by an empty JSONObject, so the body is "{}"; the JSON text is
     * encoded with the platform default charset, and nothing is sent if uploader is null.
     */
    public void uploadPayload(String api, JSONObject payload, List<UploadFile> files) {
        if (uploader != null) {
            if (payload == null) {
                payload = new JSONObject();
            }
            uploader.upload(api, payload.toString().getBytes(), files, callback);
        }
    }
}
