/*
 * Starts downloads through the system DownloadManager: APKs go into the public Downloads
 * directory, and images go to a path that WebFileUtils derives from the url. Each enqueued id is
 * recorded with its url and its path in two static HashMaps. These are separate from
 * DownloadApkHelper's maps of the same names. Outcomes are shown as toasts, and an APK download
 * also calls the caller's callback with its expected path right after enqueueing.
 */
package app.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.webview.R;

import app.util.StringHelper;
import app.tracking.TrackingApplication;
import io.storage.StorageUtils;
import app.toast.ToastUtil;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 下载工具
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    /**
     * 下载id对应下载url
     */
    public static HashMap<Long, String> urlsById = new HashMap<Long, String>();

    /**
     * 下载id对应下载路径
     */
    public static HashMap<Long, String> pathsById = new HashMap<Long, String>();

    /**
     * 下载apk
     */
    public static boolean enqueueApkDownload(final String downloadUrl, DownloadCallback callback) {
        // Empty or null urls, duplicates and missing storage all return false without a toast.
        // Only an exception inside the try block shows one.
        if (TextUtils.isEmpty(downloadUrl)) {
            WebUtils.logWarn(TAG, "download url is null or length = 0");
            return false;
        }

        // containsValue scans every entry, so the cost grows with the number of recorded
        // downloads.
        if (urlsById.containsValue(downloadUrl)) {
            WebUtils.logWarn(TAG, "file is downloading! so return. " + downloadUrl);
            return false;
        }

        boolean hasDownloadsDir = false;
        final String directory = Environment.DIRECTORY_DOWNLOADS;
        // The Downloads directory is checked or created only when StorageUtils reports enough free
        // space.
        if (StorageUtils.hasMinimumFreeSpace()) {
            final File path = Environment.getExternalStoragePublicDirectory(directory);
            // && binds tighter than ||, so mkdirs runs only when the path is not already an
            // existing directory.
            if (path.exists() && path.isDirectory() || path.mkdirs()) {
                hasDownloadsDir = true;
            }
        }
        if (!hasDownloadsDir) {
            return false;
        }

        final Application app = TrackingApplication.currentApplication;

        String fileName = URLUtil.guessFileName(downloadUrl, null, null);
        if (fileName == null) {
            // A null guess falls back to one fixed name, so every such download targets the same
            // file.
            fileName = "application.apk";
        }
        final String downloadPath = StringHelper.appendTwoStringsResult(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(directory).getPath()), File.separator, fileName);
        final File file = new File(downloadPath);
        // An old file with the same name is deleted first. The result is only logged, and the
        // download goes ahead even if the delete fails.
        if (file.exists()) {
            boolean deleteResult = file.delete();
            WebUtils.logWarn(TAG, fileName + " apk file exist, delete it, result: " + deleteResult);
        }

        try {
            final DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(fileName);
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The id returned by enqueue is the key under which both maps record this download.
            final long downloadId = downloadManager.enqueue(request);
            urlsById.put(downloadId, downloadUrl);
            // Built by plain concatenation. This is the path that is stored and passed to the
            // callback.
            final String path = Environment.getExternalStoragePublicDirectory(directory).getPath() + File.separator + fileName;

            pathsById.put(downloadId, path);
            WebUtils.logVerbose(TAG, "start download app: " + downloadUrl);

            ToastUtil.showToastOnMainThread(false, app.getString(R.string.meitu_webview_start_download) + fileName, Toast.LENGTH_SHORT);

            // Runs right after enqueueing, before the file has been downloaded, so the path may
            // not exist yet.
            if (callback != null) {
                callback.onDownloaded(downloadUrl, path);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastOnMainThread(false, app.getString(R.string.meitu_webview_download_failed), Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Unlike enqueueApkDownload, this has no duplicate check, no directory creation and no
     * callback. The file is hidden from the Downloads UI and left open to the media scanner.
     */
    public static boolean saveImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            WebUtils.logWarn(TAG, "download url is null or length = 0");
            return false;
        }

        if (!StorageUtils.hasMinimumFreeSpace()) {
            WebUtils.logWarn(TAG, "SD Card can not Write");
            return false;
        }

        final Application app = TrackingApplication.currentApplication;

        try {
            final DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            final File cameraFilePath = new File(WebFileUtils.createCameraFilePathForName(url));
            request.setDestinationUri(Uri.fromFile(cameraFilePath));
            request.setVisibleInDownloadsUi(false);
            // getMimeTypeFromExtension gives null for an unknown or missing extension, and that
            // null is passed on as is.
            final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            request.setMimeType(mimeType);
            request.allowScanningByMediaScanner();
            final long downloadId = downloadManager.enqueue(request);
            // Recorded in the same maps as APK downloads, so an image url also blocks
            // enqueueApkDownload for that url.
            urlsById.put(downloadId, url);
            pathsById.put(downloadId, cameraFilePath.getPath());

            WebUtils.logVerbose(TAG, "start save image: " + url);
            ToastUtil.showToastOnMainThread(false, TrackingApplication.currentApplication.getString(R.string.meitu_webview_saving), Toast.LENGTH_SHORT);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastOnMainThread(false, TrackingApplication.currentApplication.getString(R.string.meitu_webview_download_failed), Toast.LENGTH_SHORT);
            return false;
        }
    }

}
