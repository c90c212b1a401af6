package app.upload.puff;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.error.FileExistsException;

import app.util2.StringHelper;
import app.tools.lang.codec.Checksums;
import app.puff.impl.ErrorInfo;
import app.error.ErrorCodes;
import app.log2.PuffLog;
import app.puff.upload.UploadRecord;
import app.net.upload.HttpUploader;
import app.upload.util.NetworkUtil;

import java.io.File;
import java.io.IOException;

/**
 * Sends a whole file in one multipart POST. On failure it may call itself again with the next
 * server url.
 */
public class FormUploader extends BaseUploader {
    public final HttpUploader httpUploader;

    public FormUploader(Puff.e puffConfig, HttpUploader uploader) {
        httpUploader = uploader;
    }

    @Override
    public Puff.d upload(Puff.e config, @Nullable PuffConfig moduleConfig,
                         PuffBean bean, UploadRecord context, Puff.f task,
                         HttpUploader.CancelChecker checker,
                         HttpUploader.ProgressListener listener,
                         Puff.b tokenParser) throws Exception {
        long start = System.currentTimeMillis();
        // A null failUrl makes doUpload start from the url deque's current url.
        Puff.d result = doUpload(bean, context, task, checker, listener, null);
        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.upload() :【 ")
                .append(System.currentTimeMillis() - start).append(" ,isSuccess:")
                .append(result != null ? result.a() : "null").append(" 】").toString()));
        return result;
    }

    public final Puff.d doUpload(PuffBean bean, UploadRecord context, Puff.f task,
                                 HttpUploader.CancelChecker checker,
                                 HttpUploader.ProgressListener listener,
                                 @Nullable String failUrl) throws Exception {
        PuffOption options = bean.e;
        String filePath = bean.b;
        File file = new File(filePath);
        HttpUploader.UploadRequest request = new HttpUploader.UploadRequest(file, null, file.length());
        request.task = context;

        // Option headers are copied as they are. Later code here adds no headers of its own.
        request.headers.putAll(options.f);

        if (!TextUtils.isEmpty(task.b)) {
            request.formParams.put("key", task.b);
            request.fileName = task.b;
        }

        request.fileName = file.getName();

        request.formParams.put("token", task.a_4);

        // Option form params go in after key and token, so a shared name replaces them. crc32 is
        // written after this and cannot be replaced.
        request.formParams.putAll(options.e);

        long crc32;
        try {
            crc32 = Checksums.fileCrc32(file);
        } catch (IOException e) {
            PuffLog.warn(e);
            // A file whose checksum cannot be read is still uploaded, with crc32 sent as "0".
            crc32 = 0L;
        }
        request.formParams.put("crc32", String.valueOf(crc32));

        request.mimeType = options.b;
        if (TextUtils.isEmpty(request.mimeType)) {
            request.mimeType = "application/octet-stream";
        }
        Puff.e engine = task.e;
        // The first attempt peeks at the current url. A retry asks for the url after the one that
        // failed.
        String url = TextUtils.isEmpty(failUrl) ? engine.o.peekServerUrl() : engine.o.findNextValidUrl(failUrl);

        // Each attempt appends its url, so the list shows every domain tried, in order.
        context.domainList.add(url);

        Puff.d result = httpUploader.postMultipart(
                url, request, checker, listener);

        if (!result.a()) {  // failure
            if (engine.o.hasAvailableBackupUrl(url)) {  // try backup url
                PuffOption options2 = bean.e;
                int errorCode = result.a_4;
                boolean networkAvailable = true;
                // The wait happens only for a retryable code while the network is down. RetryDelay
                // polls up to 6 times, 500 ms apart, so about 3 s.
                if (ErrorCodes.isRetryableCode(errorCode) && !NetworkUtil.isNetworkAvailable()) {
                    PuffOption.b retryDelay = options2.g;
                    if (retryDelay == null) {
                        // A delay hook set in the options wins; RetryDelay is only the fallback.
                        retryDelay = new RetryDelay();
                    }
                    retryDelay.a();

                    // still offline after waiting: no retry on a backup url
                    networkAvailable = NetworkUtil.isNetworkAvailable();
                }
                if (networkAvailable) {
                    boolean shouldRetry = shouldRetry(result, checker, url, task.e.o);
                    if (shouldRetry) {
                        long start = System.currentTimeMillis();
                        boolean canQuicFailover = task.e.b(url);
                        context.copy().onComplete(canQuicFailover, result, task.e.f);

                        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.reportQuicFail() :【 ").append(System.currentTimeMillis() - start)
                                .append(" 】").toString()));

                        // Cleared before the retry so the next attempt starts with it false.
                        context.quicFailOver = false;

                        // Each level passes its own url as failUrl, so the next attempt moves past
                        // it.
                        result = doUpload(bean, context, task, checker, listener, url);
                        context.addEndListener(new ErrorInfo(StringHelper.newBuilderFromString("PuffFormUploader.retryUpload() :【 ").append(System.currentTimeMillis() - start)
                                .append(" ,isSuccess:")
                                .append(result != null ? result.a() : "null").append(" 】").toString()));
                    }
                }
            }
        }
        // This runs after any retries, so a 614 from the last attempt is thrown as
        // FileExistsException rather than returned.
        if (result != null && result.a_4 == 614) {
            throw new FileExistsException();
        }
        return result;
    }
}
