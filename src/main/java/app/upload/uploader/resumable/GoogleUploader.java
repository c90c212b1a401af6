/*
 * Uploads a file through a resumable session. A POST to the block's server URL opens the session,
 * and the first "location" response header supplies the upload URL. The file then goes either as
 * one PUT or, when it is larger than the normalized block size, as a sequence of Content-Range
 * PUTs in parallelUpload. init must run first, since every request uses the StubUploader it
 * creates. The chunk loop feeds each confirmed byte offset into GoogleProgressListener, so that
 * per-request byte counts add up to whole-file progress. On success the response JSON holds the
 * upload URL without its query; failures are tagged with step "t" for the session request and "u"
 * for the data transfer.
 */
package app.upload.uploader.resumable;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import app.error.ErrorCodes;
import app.log.PuffLog;
import app.net.upload.HttpUploader;
import app.net.upload.StubUploader;
import app.puff.impl.ErrorInfo;
import app.puff.impl.PuffCall;
import app.puff.upload.UploadRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.upload.uploader.Uploader;

public class GoogleUploader implements Uploader {

    /**
     * Created in init; it sends the session POST and the single PUT, and its OkHttp client runs
     * the chunk loop.
     */
    public StubUploader httpClient;

    @Override
    public void init(Puff.Server params, PuffConfig config, @Nullable UploadCallback callback) throws Exception {
        httpClient = new StubUploader(params);
    }

    @Override
    public Puff.Response upload(PuffCall task) throws Exception {
        final long start = System.currentTimeMillis();
        if (task.info != null) {
            task.info.addStartListener(new ErrorInfo("GoogleUploader.startUpload()"));
        }
        PuffBean puffBean = task.bean;
        Puff.UploadToken block = task.getCurrentBlock();
        // The current block's server, not the params given to init, supplies the session URL, its
        // headers and the chunk size.
        Puff.Server params = block.server;
        // If this call returns any status other than 200 or 201, that response is returned with
        // error step "t" and no file data is sent.
        Puff.Response uploadResult = fetchUploadUrlResult(params, task.info);
        if (task.info != null) {
            task.info.addEndListener(new ErrorInfo("GoogleUploader.fetchUploadUrlResult() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + uploadResult.statusCode + " 】"));
        }
        if (uploadResult.statusCode != HttpURLConnection.HTTP_OK && uploadResult.statusCode != HttpURLConnection.HTTP_CREATED) {
            if (uploadResult.error != null) {
                uploadResult.error.step = "t";
            }
            return uploadResult;
        }

        // The session URL is the first value of the lowercase "location" header; if the header is
        // missing, requireNonNull throws a NullPointerException.
        Object obj = uploadResult.headers.get("location");
        List responseHeads = (List) Objects.requireNonNull(obj);
        String uploadUrl = (String) responseHeads.get(0);
        final Uri uploadUri = Uri.parse(uploadUrl);
        // 去掉查询参数的上传地址，用于记录和返回
        String reportUrl = uploadUri.getScheme() + "://" + uploadUri.getHost() + uploadUri.getPath();
        // The upload record keeps the URL without its query string.
        if (task.info != null) {
            task.info.domainList.add(reportUrl);
        }

        // The chunked path is taken only when the normalized block is smaller than the file. With
        // chunkSize 0 the block is 1 MiB, so a 3 MiB file goes in chunks and a 512 KiB file goes
        // in one PUT.
        BlockInfo blockInfo = new BlockInfo(puffBean.filePath, params.chunkSize, puffBean.fileSize);
        if (blockInfo.blockSize < puffBean.fileSize) {
            uploadResult = parallelUpload(uploadUrl, task, blockInfo);
            if (task.info != null) {
                task.info.addEndListener(new ErrorInfo("GoogleUploader.parallelUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + (uploadResult != null ? uploadResult.statusCode : "null") + " 】"));
            }
        } else {
            // Single-request path: the whole file is sent as one octet-stream PUT, wrapped so that
            // the cancel and progress hooks run. The listener's uploadedBytes stays 0, so its
            // writtenBytes already counts the whole file.
            File file = new File(puffBean.filePath);

            HttpUploader.UploadRequest blockRequestInfo = new HttpUploader.UploadRequest(file,
                    null,
                    file.length());
            blockRequestInfo.mimeType = "application/octet-stream";
            blockRequestInfo.task = task.info;
            // The UploadRequest was built with the file, so the file branch is the one used here.
            RequestBody fileBody = blockRequestInfo.file != null
                    ? RequestBody.create(MediaType.parse(blockRequestInfo.mimeType), blockRequestInfo.file)
                    : RequestBody.create(MediaType.parse(blockRequestInfo.mimeType), blockRequestInfo.data);
            RequestBody requestBody = new HttpUploader.ProgressRequestBody(fileBody,
                    new GoogleCancelChecker(task),
                    new GoogleProgressListener(task));
            uploadResult = httpClient.execute3(new Request.Builder()
                    .url(uploadUrl)
                    .put(requestBody), blockRequestInfo);
            if (task.info != null) {
                task.info.addEndListener(new ErrorInfo("GoogleUploader.serialUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + uploadResult.statusCode + " 】"));
            }
        }
        // A null result is returned as is, without the JSON rewrite, the final progress callback
        // or the closing record.
        if (uploadResult == null) {
            return null;
        }

        // On 200 or 201 the response JSON is replaced by {"data": reportUrl}, and 100% is reported
        // with the full file size, because the listener never goes past 99%.
        if (uploadResult.statusCode == HttpURLConnection.HTTP_OK || uploadResult.statusCode == HttpURLConnection.HTTP_CREATED) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", reportUrl);
            uploadResult.json = jsonObject;

            if (task.callback != null) {
                PuffLog.warnFormat("%s", "progress === > 100");
                task.callback.onProgress(block.key, puffBean.fileSize, 100D);
            }
        } else if (uploadResult.error != null) {
            uploadResult.error.step = "u";
        }
        // The closing record holds the total elapsed milliseconds and whether the result counts as
        // a success.
        if (task.info != null) {
            task.info.addEndListener(new ErrorInfo("GoogleUploader.upload() :【 " + (System.currentTimeMillis() - start) + " ,isSuccess:" + uploadResult.isSuccess() + " 】"));
        }
        return uploadResult;
    }

    /**
     * 获取上传URL
     */
    private Puff.Response fetchUploadUrlResult(Puff.Server params, UploadRecord record) {
        // POSTs an empty text/plain body to the server URL; the server's headers and the upload
        // record travel with the request info to execute3.
        HashMap<String, String> headMap = params.headers;
        HttpUploader.UploadRequest blockRequestInfo = new HttpUploader.UploadRequest(null, null, 0);
        blockRequestInfo.task = record;
        blockRequestInfo.headers = headMap;
        blockRequestInfo.mimeType = "text/plain; charset=utf-8";
        RequestBody postBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "");
        return httpClient.execute3(new Request.Builder()
                .url(params.url)
                .post(postBody), blockRequestInfo);
    }

    /**
     * 分片上传
     */
    public final Puff.Response parallelUpload(String uploadUrl, PuffCall task, BlockInfo blockInfo) throws Exception {
        // Sends the file chunk by chunk to the session URL until a final status arrives.
        // uploadBytes is the offset of the next chunk and only moves forward after a 308 or a
        // final success. retryTime counts 5xx retries over the whole upload and is never reset.
        // index serves only the log line.
        ChunkResponseParser responseParser = new ChunkResponseParser(httpClient, blockInfo);
        boolean isComplete = false;
        int retryTime = 0;
        long uploadBytes = 0L;
        Puff.Response uploadResult = null;
        UploadRecord record = task.info;
        GoogleCancelChecker cancelChecker = new GoogleCancelChecker(task);
        GoogleProgressListener progressListener =
                new GoogleProgressListener(task);

        int index = 0;
        while (!isComplete) {
            BlockInfo info = responseParser.blockInfo;
            // The file is opened on the first pass and stays open across iterations; it is closed
            // after the loop or when a read fails.
            if (info.file == null) {
                info.file = new RandomAccessFile(info.path, "r");
            }
            // 最后一块可能不足blockSize
            int chunkSize = (int) (info.blockSize + uploadBytes > info.totalSize
                    ? info.totalSize - uploadBytes : info.blockSize);
            // The last chunk takes whatever remains. For example, with totalSize 614400 and
            // blockSize 262144, the chunks are 262144 and 262144 bytes, then 90112 bytes at offset
            // 524288.
            byte[] chunk = new byte[chunkSize];
            try {
                // A read failure does not produce a response. It closes the file and aborts with
                // an UploadException carrying a "localError" with code -3.
                info.file.seek(uploadBytes);
                info.file.read(chunk, 0, chunkSize);
            } catch (IOException e) {
                Puff.Response errorResult = new Puff.Response(new Puff.Error("localError", e.getMessage(), -3));
                closeQuietly(info.file);
                throw new UploadException(e, errorResult);
            }
            long uploadSize = uploadBytes + chunk.length;
            long totalLength = responseParser.blockInfo.totalSize;
            HashMap<String, String> map = new HashMap<>();
            // Content-Range gives the chunk's inclusive byte span and the total; for the first
            // chunk above it reads bytes 0-262143/614400.
            map.put("Content-Range", " bytes " + uploadBytes + "-" + (uploadSize - 1) + "/" + totalLength);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            RequestBody postBody = RequestBody.create(MediaType.parse("application/octet-stream"), chunk);
            // Every chunk reuses the same cancel checker and progress listener, so the listener's
            // progress field keeps its highest value across chunks.
            RequestBody requestBody = new HttpUploader.ProgressRequestBody(postBody, cancelChecker, progressListener);
            Request.Builder builder = new Request.Builder().url(uploadUrl)
                    .put(requestBody);
            if (map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            // After the call, the tag is read back for the address of the remote end.
            HttpUploader.RequestTag tag = new HttpUploader.RequestTag();
            Request request = builder.tag(tag).build();
            try {
                // The request runs synchronously on the parser's client. Any exception becomes an
                // "upload" error response with a code from ErrorCodes, where -999 is turned into
                // -1, so the status checks below always have a result.
                uploadResult = responseParser.parse(responseParser.client.newCall(request).execute());
            } catch (Exception e) {
                PuffLog.warnFormat("Client error: %s", e);
                int errorCode = ErrorCodes.toErrorCode(e);
                if (errorCode == -999) {
                    errorCode = -1;
                }
                Puff.Error errorInfo = new Puff.Error("upload", e.toString(), errorCode);
                uploadResult = new Puff.Response(errorInfo);
            }
            //记录实际连接的cdn地址
            if (!TextUtils.isEmpty(tag.remoteAddress) && record != null) {
                record.cdnAddressList.add(tag.remoteAddress);
            }
            PuffLog.debug("UploadBlock[" + index + " ], size = " + chunk.length + ", result = [" + uploadResult.statusCode + "]");
            // 200 or 201 ends the loop with success. 308 accepts the chunk and moves on. 500 or
            // 503 resends the same chunk after a backoff. Any other status ends the loop with that
            // response.
            if (uploadResult.statusCode == HttpURLConnection.HTTP_OK || uploadResult.statusCode == HttpURLConnection.HTTP_CREATED) {
                isComplete = true;
                uploadBytes = progressListener.uploadedBytes = uploadSize;
            } else if (uploadResult.statusCode == 308) {
                // After a 308 the offset moves forward by the chunk just sent, and the listener's
                // base moves with it, so the next chunk's writtenBytes is counted on top of it.
                uploadBytes = uploadSize;
                uploadSize = progressListener.uploadedBytes = uploadBytes;
                index++;
            } else if (uploadResult.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR || uploadResult.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                // retry
                long wait = -1L;
                // For retries 0, 1 and 2 the wait is 2^retryTime seconds plus up to one second of
                // jitter: about 1–2 s, 2–3 s and 4–5 s, so the 50 s cap is never reached. A fourth
                // 5xx leaves wait at -1 and ends the loop with that 5xx response.
                if (retryTime < 3) {
                    double range = Math.random() * 1000.0;
                    wait = (long) Math.min((Math.pow(2.0, (double) retryTime) * 1000.0) + range, 50000.0);
                }
                // A task cancelled before the backoff stops here instead of waiting.
                if (wait <= 0 || cancelChecker.isCancelled()) {
                    isComplete = true;
                } else {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        PuffLog.warn(e);
                        // Restores the thread's interrupt flag and gives up with the last 5xx
                        // response.
                        Thread.currentThread().interrupt();
                        isComplete = true;
                    }
                }
                retryTime++;
            } else {
                isComplete = true;
            }
        }

        // The result is the last response received, whether success or failure.
        closeQuietly(responseParser.blockInfo.file);
        return uploadResult;
    }

    /**
     * Accepts null. A close failure is logged rather than thrown, so cleanup cannot replace the
     * upload result.
     */
    private static void closeQuietly(RandomAccessFile file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (IOException e) {
            PuffLog.warn(e);
        }
    }

    /**
     * 上传取消检查器
     */
    public static class GoogleCancelChecker implements HttpUploader.CancelChecker {
        public PuffCall task;

        public GoogleCancelChecker(PuffCall task) {
            this.task = task;
        }

        @Override
        public boolean isCancelled() {
            return task.canceled;
        }
    }

    /**
     * 上传进度监听
     */
    public static class GoogleProgressListener implements HttpUploader.ProgressListener {
        public PuffCall task;
        /**
         * Bytes confirmed by earlier chunks. parallelUpload sets it after each 308 and on the
         * final success; it stays 0 on the single-request path.
         */
        public long uploadedBytes = 0L;
        /**
         * Highest fraction reported so far, between 0 and 0.99.
         */
        public double progress = 0D;

        public GoogleProgressListener(PuffCall task) {
            this.task = task;
        }

        @Override
        public void onProgress(long writtenBytes) {
            double p = 0D;
            PuffBean puffBean = task.bean;
            Puff.UploadToken block = task.getCurrentBlock();
            long totalSize = puffBean.fileSize;
            if (totalSize != 0) {
                // Example: fileSize 1000, uploadedBytes 256 and writtenBytes 100 give 0.356, which
                // is reported as 35.6.
                p = Math.min((this.uploadedBytes + writtenBytes) / (totalSize * 1.0D), 1.0D);
            }
            // Capped at 0.99 so that only the success path reports 100. It never drops below the
            // previous value, so a resent chunk that starts writtenBytes again from 0 does not
            // move the bar back.
            this.progress = Math.max(p >= 0.99f ? 0.99f : p, this.progress);
            if (task.info != null) {
                // The record gets the cumulative byte count, while the callback below gets only
                // this request's writtenBytes.
                task.info.bytesWritten = this.uploadedBytes + writtenBytes;
            }
            if (task.callback != null) {
                task.callback.onProgress(block.key, writtenBytes, this.progress * 100.0D);
            }
        }
    }
}
