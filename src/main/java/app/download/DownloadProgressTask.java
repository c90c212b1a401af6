/*
 * Polls DownloadManager for one download id each time the timer runs it. While the download is
 * pending, running or paused, it writes percent progress into DownloadApkHelper.progressByUrl. On
 * success it clears the id from DownloadApkHelper's maps and passes the file to verifyApk. On
 * failure, or when no row comes back, handleFailure clears the entries, deletes any partial file
 * and shows a toast. Both outcomes cancel the given Timer, which stops every task scheduled on it.
 */
package app.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.renvozo.webview.R;

import app.util.StringHelper;
import app.tracking.TrackingApplication;
import app.toast.ToastUtil;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public final class DownloadProgressTask extends TimerTask {

    public final DownloadManager downloadManager;
    public final DownloadManager.Query query;
    public final long downloadId;
    public final String url;
    public final String md5;
    public final String apkPath;
    public final Timer timer;

    public DownloadProgressTask(DownloadManager downloadManager,
                                DownloadManager.Query query,
                                long downloadId,
                                String url,
                                String md5,
                                String apkPath,
                                Timer timer) {
        super();
        this.downloadManager = downloadManager;
        this.query = query;
        this.downloadId = downloadId;
        this.url = url;
        this.md5 = md5;
        this.apkPath = apkPath;
        this.timer = timer;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // setFilterById narrows the shared query to this id on each run. An exception leaves
            // cursor null, and that counts as failure, as does an empty cursor.
            cursor = downloadManager.query(query.setFilterById(downloadId));
        } catch (Exception e) {
            WebUtils.logDebug(DownloadApkHelper.WEB_UTILS_TAG, e.getMessage());
        }
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            handleFailure();
            return;
        }

        final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        switch (status) {
            case DownloadManager.STATUS_PENDING: {
                DownloadApkHelper.progressByUrl.put(url, 0);
                break;
            }
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_RUNNING: {
                final long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final long bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Multiplying by 100 in long before dividing keeps the percent: 3,000,000 of
                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. An unknown or zero total
                // gives 0.
                final int progress = bytesTotal > 0 ? (int) (100L * bytesDownloaded / bytesTotal) : 0;
                DownloadApkHelper.progressByUrl.put(url, progress);
                break;
            }
            case DownloadManager.STATUS_SUCCESSFUL: {
                // Verification needs the id in both pathsById and urlsById. verifyApk then gets
                // this task's own url and apkPath, not the removed values.
                if (DownloadApkHelper.pathsById.containsKey(downloadId)) {
                    DownloadApkHelper.pathsById.remove(downloadId);
                    DownloadApkHelper.progressByUrl.remove(url);
                    String url = DownloadApkHelper.urlsById.remove(downloadId);
                    if (url != null) {
                        DownloadApkHelper.verifyApk(this.url, md5, apkPath);
                    }
                }
                // Runs for every successful status, verified or not, which ends the polling.
                timer.cancel();
                break;
            }
            case DownloadManager.STATUS_FAILED: {
                handleFailure();
                break;
            }
        }

        // Any other status leaves the timer running, so the next run polls again.
        cursor.close();
    }

    /**
     * Deletes the file at the path stored for the id, not apkPath, so nothing is deleted if the id
     * was never recorded. A toast duration of 0 is Toast.LENGTH_SHORT.
     */
    public final void handleFailure() {
        DownloadApkHelper.urlsById.remove(downloadId);
        DownloadApkHelper.progressByUrl.remove(url);
        String path = DownloadApkHelper.pathsById.remove(downloadId);
        if (!TextUtils.isEmpty(path) && StringHelper.fileExists(path)) {
            new File(path).delete();
        }
        ToastUtil.showToastOnMainThread(false, TrackingApplication.currentApplication.getString(R.string.meitu_webview_download_failed), 0);
        timer.cancel();
    }
}
