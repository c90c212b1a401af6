/*
 * Streams an HTTP response body into a local file and keeps a per-URL row in the "filedownloader"
 * table holding the total file size and the bytes written so far, so a later response for the same
 * URL can continue at the recorded offset. handleResponse works out the total size from
 * Content-Length or Content-Range and checks it against any stored row. It then seeks a
 * RandomAccessFile to the recorded offset and writes each buffer, updating the row as it goes.
 * Subclasses receive onStart, onProgress, onComplete and onError, and the row is deleted once its
 * write count equals the file size.
 */
package app.download.file;

import android.content.ContentValues;
import android.text.TextUtils;

import app.download.callback.ResponseCallback;
import app.download.storage.DownloadDatabase;
import app.download.storage.DownloadLog;
import app.download.storage.FileUtils;
import app.net.HttpResult;
import app.net.RequestSpec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class FileDownloadCallback extends ResponseCallback {
    public static final String TAG = "a";

    public String filePath = "";
    /**
     * Read buffer size in bytes (256 KiB), allocated once per handleResponse call.
     */
    public int bufferSize = 256 * 1024;

    public abstract void onError(RequestSpec request, int errCode, Exception e);

    public abstract void onStart(long totalLength, long contentLength);

    public abstract void onProgress(long totalLength, long contentLength, long progress);

    public abstract void onComplete(long totalLength, long contentLength, long progress);

    public FileDownloadCallback(String fileSavePath) {
        this.filePath = fileSavePath;
        DownloadLog.LOGGER.debugWithThrowable(TAG, "fileSavePath: " + fileSavePath, null);
    }

    @Override
    public final void handleFailure(RequestSpec request, Exception e) {
        // Failures before any response are reported with code -1, while response-time errors pass
        // the HTTP status code.
        onError(task, -1, e);
    }

    /*
     * 处理文件下载响应
     * 1.获取Response Header中的文件大小
     * 2.比较文件大小与历史记录的文件大小
     * 3.向RandomAccessFile Seek到正确写入对应
     */
    @Override
    public final void handleResponse(HttpResult httpResult) {
        long httpFileSize = -1;
        long httpContentLength = -1;
        long downLoadFileSize = 0;
        long recordOfFileSize = 0;
        long recordOfWrite = 0;

        final Response rawResponse = httpResult.response;
        RandomAccessFile randomAccessFile = null;
        boolean callComplete = true;
        // A non-successful status closes the response and reports that status without touching the
        // database row or the file.
        if (!rawResponse.isSuccessful()) {
            try {
                rawResponse.close();
            } catch (Exception e) {
            }
            onError(task, rawResponse.code(), new Exception("statusCode is : " + rawResponse.code()));
            return;
        }
        //计算文件大小
        String rangeStr = rawResponse.request().header("Range");
        // Without a Range request header the body is the whole file, so Content-Length is the
        // total size; "Content-Length: 5000" gives 5000.
        if (rangeStr == null) {
            String contentLength = rawResponse.header("Content-Length");
            if (contentLength != null)
                httpFileSize = Long.valueOf(contentLength);
            else
                httpFileSize = -1;
        } else {
            String contentRange = rawResponse.header("Content-Range");
            if ((contentRange != null) && contentRange.contains("/") && !contentRange.endsWith("/*"))
                httpFileSize = Long.valueOf(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
            else
                httpFileSize = -1;
        }
        // This is the length of this body only, 4000 in the range example above, and OkHttp
        // returns -1 when it is unknown.
        httpContentLength = rawResponse.body().contentLength();

        DownloadLog.LOGGER.debugWithThrowable(TAG, "[httpFileSize/httpContentLength][" + httpFileSize + "/" + httpContentLength + "]", null);
        //与所记录的文件大小进行比较
        DownloadDatabase database = new DownloadDatabase(null);
        JSONObject res = database.queryRecord(httpResult.getUrl());
        boolean isFileDatabaseEmpty = false;
        // A null result means no earlier download of this URL is recorded, so a new row is
        // created.
        if (res == null) {
            String url = httpResult.getUrl();
            // Under the shared lock any stale row for the URL is deleted before the insert,
            // leaving one row with write 0, so writing starts at offset 0.
            synchronized (DownloadDatabase.LOCK) {
                if (database.openDatabase()) {
                    try {
                        String[] whereArgs = {String.valueOf(url)};
                        ContentValues values = new ContentValues();
                        values.put("url", url);
                        values.put("filesize", httpFileSize);
                        values.put("write", 0L);
                        database.database.delete("filedownloader", "url=?", whereArgs);
                        database.database.insert("filedownloader", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        database.closeDatabase();
                    }
                }
                recordOfWrite = 0;
            }
            // Marks a fresh download, which makes the file be truncated before writing.
            isFileDatabaseEmpty = true;
        }
        if (!isFileDatabaseEmpty) {
            //recordOfFileSize is http file size when first creating
            //recordOfWrite is the amount of written data to file.
            recordOfFileSize = res.optLong("filesize", 0L);
            recordOfWrite = res.optLong("write", 0L);
            DownloadLog.LOGGER.debugWithThrowable(TAG, "[recordOfFileSize/recordOfWrite][" + recordOfFileSize + "/" + recordOfWrite + "]", null);
            //check write value
            String exceptionMsg = "";
            // The checks run in order and only the first failure is reported. For example, a
            // stored size of 5000 against a server total of 6000 fails the second check, so the
            // row is dropped and nothing is written.
            if (recordOfWrite > recordOfFileSize) {
                exceptionMsg = "recordOfWrite is Large than recordOfFileSize";
            } else if (recordOfFileSize != httpFileSize) {
                exceptionMsg = "recordOfWrite is not equal httpFileSize";
            } else if (recordOfFileSize < 0) {
                exceptionMsg = "recordOfFileSize is invalid";
            } else if (httpFileSize < 0) {
                exceptionMsg = "httpFileSize is invalid";
            }

            if (!TextUtils.isEmpty(exceptionMsg)) {
                exceptionMsg = "FileCallBackException[" + exceptionMsg + "]" + "[httpFileSize/httpContentLength/recordOfFileSize/recordOfWrite][" + httpFileSize + "/" + httpContentLength + "/" + recordOfFileSize + "/" + recordOfWrite + "]";
                database.deleteRecord(httpResult.getUrl());
                database.close();
                try {
                    rawResponse.close();
                } catch (Exception e) {
                }
                onError(task, rawResponse.code(), new Exception(exceptionMsg));
                return;
            }
        }

        //读取数据并写入文件
        byte[] buffer = new byte[bufferSize];
        int len;
        try {
            if (!FileUtils.isValidPath(filePath)) {
                FileUtils.getOrCreateFile(filePath);
            }
            randomAccessFile = new RandomAccessFile(new File(filePath), "rw");
            // A fresh download truncates the file so bytes from an older, longer file cannot
            // remain past the new data.
            if (isFileDatabaseEmpty) {
                randomAccessFile.setLength(0);
            }
            // Resuming writes at the recorded offset, so with recordOfWrite 1000 the first body
            // byte lands at file offset 1000.
            randomAccessFile.seek(recordOfWrite);
            DownloadLog.LOGGER.debugWithThrowable(TAG, "RandomAccessFile Seek to :" + recordOfWrite, null);
            onStart(httpFileSize, httpContentLength);
            while ((len = rawResponse.body().source().read(buffer)) > 0) {
                randomAccessFile.write(buffer, 0, len);
                downLoadFileSize = downLoadFileSize + len;
                // The row stores the absolute offset, which is the earlier write plus the bytes
                // from this response. It is updated only after each buffer is written, so the
                // stored offset never runs ahead of the file contents.
                database.updateRecord(httpResult.getUrl(), httpFileSize, downLoadFileSize + recordOfWrite);
                // Progress counts only bytes from this response, not the resumed offset.
                onProgress(httpFileSize, httpContentLength, downLoadFileSize);
            }
        } catch (FileNotFoundException e) {
            // Clearing callComplete before onError keeps onComplete from also firing.
            callComplete = false;
            onError(task, rawResponse.code(), e);
        } catch (IOException e) {
            callComplete = false;
            onError(task, rawResponse.code(), e);
        } finally {
            try {
                rawResponse.close();
            } catch (Exception e) {
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    onError(task, rawResponse.code(), e);
                    callComplete = false;
                }
            }
            //必须检查一下在关闭Database，查看当前下载文件是否已经下载完成
            JSONObject values = database.queryRecord(httpResult.getUrl());
            if (values != null && values.optLong("filesize", -1L) == values.optLong("write", -2L)) {
                DownloadLog.LOGGER.debugWithThrowable(TAG, "File Download Finish : " + httpResult.getUrl(), null);
                database.deleteRecord(httpResult.getUrl());
            }
            database.close();
            // onComplete depends only on whether an error was reported, so it also fires when the
            // stream ended before the recorded write reached the file size.
            if (callComplete) {
                onComplete(httpFileSize, httpContentLength, downLoadFileSize);
            }
        }
    }
}
