/*
 * Uploads a whole file as one multipart POST carrying the token, an optional key, the caller's
 * form fields and a CRC32 of the file. The first attempt goes to the head URL of the server's
 * deque. On failure, if a backup URL exists and shouldRetry agrees, it may wait for the network,
 * reports the failed attempt, and calls itself with the failed URL so the next valid URL is used.
 * Each URL tried is appended to the record's domain list, and a 614 status in the final result
 * becomes a FileExistsException.
 */
package app.upload.puff;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.error.FileExistsException;

import app.util.StringHelper;
import app.tools.lang.codec.Checksums;
import app.puff.impl.ErrorInfo;
import app.error.ErrorCodes;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import app.net.upload.HttpUploader;
import app.abtest.util.NetworkUtil;
import app.puff.impl.ContextHolder;

import java.io.File;
import java.io.IOException;

public class FormUploader extends BaseUploader {
    public final HttpUploader httpUploader;

    public FormUploader(Puff.Server puffConfig, HttpUploader uploader) {
        httpUploader = uploader;
    }

    @Override
    public Puff.Response upload(Puff.Server config, @Nullable PuffConfig moduleConfig,
                         PuffBean bean, UploadRecord context, Puff.UploadToken task,
                         HttpUploader.CancelChecker checker,
                         HttpUploader.ProgressListener listener,
                         Puff.Callback tokenParser) throws Exception {
        long start = System.currentTimeMillis();
        // No fail URL is passed, so the first attempt starts at the deque's current server URL;
        // the elapsed time and outcome are then logged on the record.
        Puff.Response result = doUpload(bean, context, task, checker, listener, null);
        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.upload() :【 ")
                .append(System.currentTimeMillis() - start).append(" ,isSuccess:")
                .append(result != null ? result.isSuccess() : "null").append(" 】").toString()));
        return result;
    }

    public final Puff.Response doUpload(PuffBean bean, UploadRecord context, Puff.UploadToken task,
                                 HttpUploader.CancelChecker checker,
                                 HttpUploader.ProgressListener listener,
                                 @Nullable String failUrl) throws Exception {
        PuffOption options = bean.option;
        String filePath = bean.filePath;
        File file = new File(filePath);
        // The request reads from the file rather than from a byte array, and it declares the file
        // length as its size.
        HttpUploader.UploadRequest request = new HttpUploader.UploadRequest(file, null, file.length());
        request.task = context;

        request.headers.putAll(options.headers);

        if (!TextUtils.isEmpty(task.key)) {
            request.formParams.put("key", task.key);
            request.fileName = task.key;
        }

        // This is set after the key branch, so the multipart file name is the local file name in
        // every case.
        request.fileName = file.getName();

        request.formParams.put("token", task.token);

        request.formParams.putAll(options.formParams);

        long crc32;
        try {
            // If the checksum cannot be computed, crc32 is sent as 0 and the upload still goes
            // ahead.
            crc32 = Checksums.fileCrc32(file);
        } catch (IOException e) {
            PuffLog.warn(e);
            crc32 = 0L;
        }
        request.formParams.put("crc32", String.valueOf(crc32));

        request.mimeType = options.mimeType;
        if (TextUtils.isEmpty(request.mimeType)) {
            request.mimeType = "application/octet-stream";
        }
        Puff.Server engine = task.server;
        // When failUrl is empty, the current head of the deque is used; otherwise the deque is
        // asked for the next valid URL after the one that just failed.
        String url = TextUtils.isEmpty(failUrl) ? engine.urlDeque.peekServerUrl() : engine.urlDeque.findNextValidUrl(failUrl);

        context.domainList.add(url);

        Puff.Response result = httpUploader.postMultipart(
                url, request, checker, listener);

        if (!result.isSuccess()) {  // failure
            if (engine.urlDeque.hasAvailableBackupUrl(url)) {  // try backup url
                PuffOption options2 = bean.option;
                int errorCode = result.statusCode;
                boolean networkAvailable = true;
                // The wait happens only for retryable codes seen while offline; other failures go
                // straight to shouldRetry.
                if (ErrorCodes.isRetryableCode(errorCode) && !NetworkUtil.isNetworkConnected(ContextHolder.context)) {
                    PuffOption.RetryDelay retryDelay = options2.retryDelay;
                    if (retryDelay == null) {
                        retryDelay = new RetryDelay();
                    }
                    retryDelay.waitForNetwork();

                    // still offline after waiting: no retry on a backup url
                    networkAvailable = NetworkUtil.isNetworkConnected(ContextHolder.context);
                }
                if (networkAvailable) {
                    boolean shouldRetry = shouldRetry(result, checker, url, task.server.urlDeque);
                    if (shouldRetry) {
                        long start = System.currentTimeMillis();
                        boolean canQuicFailover = task.server.isQuicUrl(url);
                        // The failed attempt is reported through context.copy() rather than the
                        // live record, together with whether the failed URL is the server's QUIC
                        // URL.
                        context.copy().onComplete(canQuicFailover, result, task.server.name);

                        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.reportQuicFail() :【 ").append(System.currentTimeMillis() - start)
                                .append(" 】").toString()));

                        context.quicFailOver = false;

                        // Passing the failed URL makes the nested call move to the following URL;
                        // each level can retry again while a backup remains, and the innermost
                        // result is returned.
                        result = doUpload(bean, context, task, checker, listener, url);
                        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.retryUpload() :【 ").append(System.currentTimeMillis() - start)
                                .append(" ,isSuccess:")
                                .append(result != null ? result.isSuccess() : "null").append(" 】").toString()));
                    }
                }
            }
        }
        // This is checked after any retries, so a 614 from the final attempt surfaces as an
        // exception instead of a response.
        if (result != null && result.statusCode == 614) {
            throw new FileExistsException();
        }
        return result;
    }
}
