/*
 * Rewrites marked OkHttp requests so a partial download can resume. Entries in pendingTasks pair a
 * RequestSpec with a local file path; intercept picks the first entry whose url equals the request
 * URL. If the request carries the RFBP marker and no Range, the stored database progress is
 * checked against the file on disk to add a Range header that starts at the written byte count. A
 * matched entry is always removed, so each entry applies to one request, and RFBP is stripped
 * before the request goes on, except when it is absent.
 */
package app.download.storage.interceptor;

import android.text.TextUtils;

import app.net.RequestSpec;
import app.download.storage.DownloadDatabase;
import app.download.storage.DownloadLog;
import app.download.storage.FileUtils;
import app.log.LogHelper;
import app.util.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ResumeInterceptor implements Interceptor {
    public static final String TAG = "b";
    /**
     * Guarded by this object's monitor; insertion order decides which entry wins when two share a
     * URL.
     */
    public LinkedHashMap<RequestSpec, String> pendingTasks = new LinkedHashMap<>();

    public final synchronized void removePendingTask(RequestSpec requestSpec) {
        this.pendingTasks.remove(requestSpec);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestSpec requestSpec = null;
        // Only the lookup holds the lock, so database and file work below do not block other
        // requests.
        synchronized (this) {
            Iterator<Map.Entry<RequestSpec, String>> it = this.pendingTasks.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RequestSpec key = it.next().getKey();
                if (request.url().toString().equals(key.url)) {
                    requestSpec = key;
                    break;
                }
            }
        }
        // Unregistered URLs pass through untouched.
        if (requestSpec == null) {
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "Chain no task in map: " + request.url(), (Throwable) null);
            return chain.proceed(request);
        } else if (TextUtils.isEmpty(request.header("RFBP"))) {
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "Chain arrive a NO-RFBP request : " + request.url(), (Throwable) null);
            removePendingTask(requestSpec);
            return chain.proceed(request);
        } else if (!TextUtils.isEmpty(request.header("Range"))) {
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "Chain arrive a RFBP request but Range has value :" + request.url() + "  Range:" + request.header("Range"), (Throwable) null);
            removePendingTask(requestSpec);
            return chain.proceed(request.newBuilder().removeHeader("RFBP").build());
        } else {
            String str;
            // If another thread removed the entry after the lookup, this is null and no Range is
            // added.
            synchronized (this) {
                str = this.pendingTasks.get(requestSpec);
            }
            String tryModifyRequestRangeHeader = tryModifyRequestRangeHeader(requestSpec, str);
            if (TextUtils.isEmpty(tryModifyRequestRangeHeader)) {
                DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "Chain arrive a RFBP request but Range modify nothing :" + request.url(), (Throwable) null);
                removePendingTask(requestSpec);
                return chain.proceed(request.newBuilder().removeHeader("RFBP").build());
            }
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.removeHeader("RFBP");
            newBuilder.addHeader("Range", tryModifyRequestRangeHeader);
            removePendingTask(requestSpec);
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "Chain a RFBP request success : " + request.url(), (Throwable) null);
            return chain.proceed(newBuilder.build());
        }
    }

    /**
     * Returns "bytes=N-" when the record has filesize greater than write and the file at str is a
     * regular file whose length equals write; otherwise returns an empty string. Example: filesize
     * 1000, write 400, file length 400 gives "bytes=400-". A record that fails these checks is
     * deleted along with the file; with no record, including when the database cannot be opened,
     * the file is deleted too.
     */
    private String tryModifyRequestRangeHeader(RequestSpec requestSpec, String str) {
        String str2 = "";
        if (requestSpec == null || TextUtils.isEmpty(requestSpec.url) || TextUtils.isEmpty(str)) {
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "tryModifyRequestRangeHeader no helper request is not breakpoint resume", (Throwable) null);
            return str2;
        }
        // A null context makes the database use the application context.
        DownloadDatabase downloadDatabase = new DownloadDatabase(null);
        JSONObject queryRecord = downloadDatabase.queryRecord(requestSpec.url);
        if (queryRecord != null && queryRecord.has("filesize") && queryRecord.has("write")) {
            long optLong = queryRecord.optLong("filesize", 0);
            long optLong2 = queryRecord.optLong("write", 0);
            LogHelper logger = DownloadLog.LOGGER;
            String str3 = TAG;
            StringBuilder newBuilderFromString = StringHelper.newBuilderFromString(DownloadLog.threadTag());
            newBuilderFromString.append("tryModifyRequestRangeHeader query in record [FileSize/Write][");
            newBuilderFromString.append(optLong);
            newBuilderFromString.append("/");
            logger.debugWithThrowable(str3, StringHelper.appendLongString(newBuilderFromString, optLong2, "]"), (Throwable) null);
            boolean z = true;
            // A finished download (write equal to filesize, such as 1000/1000) or a zero size is
            // not resumable, so it falls through to the deletion below.
            if (optLong <= optLong2 || optLong <= 0) {
                z = false;
            }
            if (z) {
                long fileLength;
                File file;
                if (FileUtils.isValidPath(str) && (file = new File(str)).isFile()) {
                    logger.debugWithThrowable(FileUtils.TAG, StringHelper.concatThreeToBuilder("length : ", str, "/").append(file.length()).toString(), (Throwable) null);
                    fileLength = file.length();
                } else {
                    logger.debugWithThrowable(FileUtils.TAG, StringHelper.concatThree("length : ", str, "/ -1"), (Throwable) null);
                    // -1 marks an absent file, so it cannot match any non-negative written count.
                    fileLength = -1;
                }
                // A mismatch means the file and record disagree, so both are discarded and the
                // download restarts from zero.
                if (fileLength == optLong2) {
                    String rangeHeader = StringHelper.newBuilderFromString("bytes=").append(String.valueOf(optLong2)).append("-").toString();
                    logger.debugWithThrowable(str3, StringHelper.appendThreeStringsResult(StringHelper.newBuilderFromString(DownloadLog.threadTag() + "tryModifyRequestRangeHeader url : "), requestSpec.url, " the header is : ", rangeHeader), (Throwable) null);
                    return rangeHeader;
                }
            }
            downloadDatabase.deleteRecord(requestSpec.url);
            FileUtils.deleteFile(str);
            logger.warnWithThrowable(str3, DownloadLog.threadTag() + "tryModifyRequestRangeHeader find the record error or file error, delete it : " + requestSpec.url, (Throwable) null);
        } else {
            FileUtils.deleteFile(str);
            DownloadLog.LOGGER.debugWithThrowable(TAG, DownloadLog.threadTag() + "tryModifyRequestRangeHeader no record request is not breakpoint resume", (Throwable) null);
        }
        return str2;
    }
}
