/*
 * Handles a bridge command that opens another app, deciding from the parsed Model whether the
 * installed copy is usable or the app must be fetched. When the package is missing or older than
 * the requested version, it opens the store page, loads a non-APK url in the web view, or
 * downloads the APK. With an md5, an APK already on disk is reused, and otherwise a system
 * DownloadManager job is queued and polled once a second. When the app counts as available, it is
 * launched by its scheme or by its package launch intent. Download state lives in
 * DownloadApkHelper's static urlsById and pathsById maps, which also stop the same url from being
 * queued twice.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.tracking.TrackingApplication;
import app.pkg.PackageUtil;
import io.storage.FileUtils;
import io.storage.StorageUtils;
import app.toast.ToastUtil;
import app.download.DownloadApkHelper;
import app.download.DownloadHelper;
import app.download.DownloadProgressTask;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 打开外部app
 * 1. 如果app已经安装, 则直接打开
 * 2. 如果app没有安装, 则下载安装包或打开应用市场.
 */
public class MTCommandOpenAppScript extends BaseScriptHandler {

    /**
     * When true, APK urls are downloaded inside the app; when false they fall back to the store
     * page for the package. The constructor replaces the default with the web view's
     * canDownloadApk flag.
     */
    public boolean inAppDownload = true;

    /**
     * Parameters parsed from the bridge call; packageName is read from the JSON key "package".
     * version is a minimum version code, and 0 or less means any installed version is accepted.
     */
    public static class Model implements UnProguard {
        @SerializedName("package") public String packageName;
        public String scheme;
        public String url;
        public int version;
        public String md5;
        public String push_title;
        public String push_installed;
        public String push_not_installed;
    }

    public MTCommandOpenAppScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
        // A null web view leaves inAppDownload at its default of true.
        if (webView != null) {
            inAppDownload = webView.canDownloadApk;
        }
    }

    @Override
    public boolean getListener() {
        // All the work happens in onModelParsed once the parameters are parsed into a Model;
        // getListener itself always returns true.
        dispatchParams(new ModelCallback<Model>(Model.class) {

            @Override
            public void onModelParsed(Model o) {

                Model model = o;
                String packageName = model.packageName;
                Activity activity = getActivity();

                /*
                 * 打开外部app的情况, 需要检查是否安装了外部app.
                 */
                boolean isOpenOutAppOnFact = true; //是否需要当做打开外部app处理
                // isOpenOutAppOnFact ends true only when a package is named and is either not
                // installed or installed below model.version. An empty package name sends control
                // to the launch branch, where only a scheme can still open something.
                if (!TextUtils.isEmpty(model.packageName)) {
                    boolean isInstalled = PackageUtil.isPackageInstalled(model.packageName);
                    if (isInstalled) {
                        //当前已安装, 由于支持指定要打开的版本, 需要再次检查当前已安装的版本
                        boolean isVersionValid = model.version > 0;
                        if (isVersionValid) {
                            //当前合法, 需要定制检查版本号
                            int versionCode;
                            // A failed version lookup counts as version 0, so any positive
                            // requested version then forces the fetch path.
                            try {
                                versionCode = TrackingApplication.currentApplication.getPackageManager()
                                        .getPackageInfo(model.packageName, 0).versionCode;
                            } catch (Exception e) {
                                e.printStackTrace();
                                versionCode = 0;
                            }
                            // Example: installed versionCode 120 with model.version 130 gives true
                            // and the app is fetched again; an installed 130 or higher gives false
                            // and the app is launched.
                            isOpenOutAppOnFact = versionCode < model.version;
                        } else {
                            //版本号不合法, 等于没有指定版本号.
                            isOpenOutAppOnFact = false;
                        }
                    }
                } else {
                    isOpenOutAppOnFact = false;
                }

                if (isOpenOutAppOnFact) {
                    if (TextUtils.isEmpty(model.url)) {
                        //如果url为空, 直接打开对应的market.
                        WebUtils.openMarket(activity, packageName);
                    } else {
                        // Only urls recognised as APK files are downloaded; any other url is
                        // loaded into the current web view instead.
                        if (WebUtils.isApkFile(model.url)) {
                            if (inAppDownload) {
                                // Without an md5 the download goes to DownloadHelper with no
                                // checksum, skipping the duplicate, storage and existing-file
                                // checks below.
                                if (TextUtils.isEmpty(model.md5)) {
                                    DownloadHelper.enqueueApkDownload(model.url, null);
                                } else {
                                    String md5 = model.md5;
                                    ConcurrentHashMap<Long, String> downloadingUrls = DownloadApkHelper.urlsById;
                                    if (activity != null && !TextUtils.isEmpty(model.url)) {
                                        // urlsById maps DownloadManager ids to the urls queued
                                        // here, so a url still in it is not queued a second time
                                        // and only a warning is logged.
                                        if (DownloadApkHelper.urlsById.containsValue(model.url)) {
                                            WebUtils.logWarn("DownloadApkHelper", "file is download! so return. " + model.url);
                                        } else {
                                            boolean isDownloadDirReady;
                                            // The storage must pass the minimum free space check
                                            // and the public Downloads directory must exist or be
                                            // created; otherwise nothing is downloaded and no
                                            // message is shown.
                                            if (StorageUtils.hasMinimumFreeSpace()) {
                                                File downloadDir = Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS);
                                                // && binds tighter than ||, so mkdirs runs only when
                                                // the path is not already an existing directory.
                                                isDownloadDirReady = downloadDir.exists() && downloadDir.isDirectory()
                                                        || downloadDir.mkdirs();
                                            } else {
                                                isDownloadDirReady = false;
                                            }
                                            if (isDownloadDirReady) {
                                                boolean exists;
                                                if (!TextUtils.isEmpty(model.url)) {
                                                    try {
                                                        // The local file name comes from the url through
                                                        // fileNameFromUrl, so a file left by an earlier
                                                        // download of the same url is found here; any
                                                        // failure while building the path counts as not
                                                        // downloaded.
                                                        exists = new File(DownloadApkHelper.downloadFilePath(
                                                                DownloadApkHelper.fileNameFromUrl(model.url))).exists();
                                                    } catch (Exception e) {
                                                        WebUtils.logError("DownloadApkHelper", e.getMessage(), e);
                                                        exists = false;
                                                    }
                                                } else {
                                                    exists = false;
                                                }
                                                if (exists) {
                                                    //安装包已下载, 已安装则直接打开, 否则直接安装
                                                    String apkPath = DownloadApkHelper.downloadFilePath(
                                                            DownloadApkHelper.fileNameFromUrl(model.url));
                                                    String apkPackageName = null;
                                                    int apkVersionCode = 0;
                                                    if (!TextUtils.isEmpty(apkPath)) {
                                                        // Reads the package name and version code from the
                                                        // APK file itself; an unreadable archive leaves them
                                                        // null and 0, which skips the launch attempt below.
                                                        PackageInfo archiveInfo = TrackingApplication.currentApplication
                                                                .getPackageManager()
                                                                .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                                                        if (archiveInfo != null) {
                                                            apkPackageName = archiveInfo.packageName;
                                                            apkVersionCode = archiveInfo.versionCode;
                                                        }
                                                    }
                                                    // The app is launched instead of reinstalled when
                                                    // the APK's package is installed at the file's
                                                    // version or newer; example: installed 130 with a
                                                    // file of 120 opens the app. If starting it throws,
                                                    // the code goes on to the install step.
                                                    if (!TextUtils.isEmpty(apkPackageName)
                                                            && PackageUtil.isPackageInstalled(apkPackageName)
                                                            && installedVersionCode(apkPackageName) >= apkVersionCode) {
                                                        try {
                                                            activity.startActivity(activity.getPackageManager()
                                                                    .getLaunchIntentForPackage(apkPackageName));
                                                            // return leaves the whole callback, so no download
                                                            // is started.
                                                            return;
                                                        } catch (Exception e) {
                                                            WebUtils.logError("DownloadApkHelper", e.getMessage(), e);
                                                        }
                                                    }
                                                    // A valid path is handed to verifyApk with the md5
                                                    // and the callback ends; otherwise control falls
                                                    // through and the file is downloaded again.
                                                    if (FileUtils.isExternalPathValid(apkPath)) {
                                                        DownloadApkHelper.verifyApk(model.url, md5, apkPath);
                                                        return;
                                                    }
                                                }
                                                // Any exception while building or queuing the
                                                // request is logged and reported with the
                                                // download-failed toast.
                                                try {
                                                    DownloadManager downloadManager = (DownloadManager) TrackingApplication.currentApplication
                                                            .getSystemService(Context.DOWNLOAD_SERVICE);
                                                    // A null DownloadManager service means nothing is
                                                    // queued and no toast is shown.
                                                    if (downloadManager != null) {
                                                        String fileName = DownloadApkHelper.fileNameFromUrl(model.url);
                                                        String filePath = DownloadApkHelper.downloadFilePath(fileName);
                                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.url));
                                                        request.setTitle(fileName);
                                                        request.setMimeType("application/vnd.android.package-archive");
                                                        // The destination name is the same fileNameFromUrl
                                                        // result that the existing-file check above looks
                                                        // for.
                                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                                                fileName);
                                                        request.setNotificationVisibility(
                                                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                        long downloadId = downloadManager.enqueue(request);
                                                        // Both maps are keyed by the DownloadManager id;
                                                        // registering the url here is what makes the
                                                        // duplicate check skip later requests for it.
                                                        DownloadApkHelper.urlsById.put(downloadId, model.url);
                                                        DownloadApkHelper.pathsById.put(downloadId, filePath);
                                                        WebUtils.logVerbose("DownloadApkHelper", "start download app: " + model.url);
                                                        ToastUtil.showToastOnMainThread(false,
                                                                TrackingApplication.currentApplication.getString(R.string.meitu_webview_start_download)
                                                                + fileName, 0);
                                                        DownloadManager.Query query = new DownloadManager.Query();
                                                        // The timer is handed to DownloadProgressTask along
                                                        // with the id, url, md5 and path; the task first
                                                        // runs at once (delay 0) and then every 1000 ms.
                                                        Timer timer = new Timer();
                                                        //每秒查询一次下载进度
                                                        timer.schedule(new DownloadProgressTask(downloadManager, query, downloadId,
                                                                model.url, md5, filePath, timer), 0L, 1000L);
                                                    }
                                                } catch (Exception e) {
                                                    WebUtils.logError("DownloadApkHelper", e.getMessage(), e);
                                                    ToastUtil.showToastOnMainThread(false,
                                                            TrackingApplication.currentApplication.getString(R.string.meitu_webview_download_failed),
                                                            0);
                                                }
                                            }
                                        }
                                    } else {
                                        WebUtils.logWarn("DownloadApkHelper", "download url is null or length = 0");
                                    }
                                }
                            } else {
                                // With in-app download off, APK urls open the store page for the
                                // package instead.
                                WebUtils.openMarket(activity, packageName);
                            }
                        } else {
                            // Non-APK urls are loaded in the current web view; nothing happens
                            // when it is null.
                            CommonWebView webView = getWebView();
                            if (webView != null) {
                                webView.loadUrl(model.url);
                            }
                        }
                    }
                } else {
                    //已安装, 直接打开app
                    if (null != activity && !TextUtils.isEmpty(model.scheme)) {
                        // A non-empty scheme wins over the package name; the view intent is
                        // started with FLAG_ACTIVITY_NEW_TASK, and any failure to start it, such
                        // as no app handling the scheme, is only printed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(model.scheme));
                            activity.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Without a scheme, the app is launched through its package launch intent,
                        // which is null when the package has no launcher activity, leaving only a
                        // warning.
                        if (!TextUtils.isEmpty(packageName)) {
                            if (PackageUtil.isPackageInstalled(packageName)) {
                                if (activity != null) {
                                    PackageManager localPackageManager = activity.getPackageManager();
                                    Intent intent = localPackageManager.getLaunchIntentForPackage(packageName);
                                    if (intent != null) {
                                        activity.startActivity(intent);
                                    } else {
                                        Debug.warn("launch App, the get Intent is null. Make sure the app has installed.");
                                    }
                                } else {
                                    Debug.warn("launch App context is null");
                                }
                            }
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Returns the installed version code of the package, or 0 when the lookup throws, for example
     * when it is not installed.
     */
    private static int installedVersionCode(String packageName) {
        try {
            return TrackingApplication.currentApplication.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
