/*
 * Defines the upload contract shared by the form and chunked uploaders, plus the rule for moving
 * to another server URL after a failure. shouldRetry first honours cancellation, then filters the
 * response status code, and only then asks the URL deque whether a backup URL exists past the
 * current one. RetryDelay is the wait FormUploader falls back to when the bean's options carry no
 * delay of their own.
 */
package app.upload.puff;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffUrlDeque;

import app.error.ErrorCodes;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import app.net.upload.HttpUploader;
import app.abtest.util.NetworkUtil;
import app.puff.impl.ContextHolder;

public abstract class BaseUploader {

    public abstract Puff.Response upload(Puff.Server puffConfig, @Nullable PuffConfig moduleConfig,
                    PuffBean bean, UploadRecord context, Puff.UploadToken task,
                    HttpUploader.CancelChecker checker,
                    HttpUploader.ProgressListener listener,
                    Puff.Callback tokenParser) throws Exception;


    /**
     * Decides whether a failed upload should be retried on another domain.
     * @param result  上传结果
     * @param checker 取消器
     * @param curUrl  已上传的url
     * @param urlDeque server urls of the task
     * @return true 应该继续换域名重传
     */
    public boolean shouldRetry(Puff.Response result,
                               HttpUploader.CancelChecker checker,
                               String curUrl, PuffUrlDeque<String> urlDeque) {
        if (checker == null || checker.isCancelled()) {
            return false;
        }
        if (result != null) {
            int errorCode = result.statusCode;
            // Counts any 5xx code except 579, and also 996, as a server error; for example 503
            // qualifies and 579 does not.
            boolean serverError = (errorCode >= 500 && errorCode < 600 && errorCode != 579) || errorCode == 996;
            // A code passes if it is retryable, a server error, 200, 403, 404 or 406, or strictly
            // between -35000 and -30000; any other code stops the retry.
            if (!ErrorCodes.isRetryableCode(errorCode) && !serverError
                    && errorCode != 200 && errorCode != 403 && errorCode != 404 && errorCode != 406
                    && (errorCode >= -30000 || errorCode <= -35000)) {
                return false;
            }
            return urlDeque.hasAvailableBackupUrl(curUrl);
        }
        // A null result is retried without consulting the deque, as long as the checker exists and
        // is not cancelled.
        return true;
    }


    public static class RetryDelay implements PuffOption.RetryDelay {

        @Override
        public void waitForNetwork() {
            if (NetworkUtil.isNetworkConnected(ContextHolder.context)) {
                return;
            }
            // Polls up to six times at 500 ms each, so it waits at most about three seconds and
            // returns as soon as a connection is seen.
            final int retry = 6;
            for (int i = 0; i < retry; i++) {
                try {
                    Thread.sleep(500);
                } catch (Throwable t) {
                    PuffLog.warn(t);
                }
                if (NetworkUtil.isNetworkConnected(ContextHolder.context)) {
                    return;
                }
            }
        }
    }
}
