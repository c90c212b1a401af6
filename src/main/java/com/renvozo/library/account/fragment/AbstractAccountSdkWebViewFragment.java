/*
 * Base for account-SDK fragments that show a CommonWebView. A shared listener logs page events and
 * sends URLs whose scheme equals getUrlScheme() to the subclass's handleProtocolUrl. It also
 * clears history once after a page when needClearHistory is set, and reports finished pages and
 * errors through the onPageLoaded and onLoadError hooks. Static helpers run a blocking signed HTTP
 * request (doRequest) and queue file downloads (FileDownloader) on the client from
 * CommonRequestParams.getNetworkClient(). Instance methods start image pickers, camera capture and
 * storage permission requests, and onPermissionGranted runs once the permissions are granted.
 * onCreate builds the account extra and downloader, pause and resume are forwarded to the web
 * view, and onDestroy detaches and destroys it.
 */
package com.renvozo.library.account.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.secret.SigEntity;
import com.renvozo.webview.core.CommonWebView;

import app.util.StringHelper;
import app.account.event.AccountSdkFacade;
import account.webview.handler.ModuleDownloadCallback;
import account.request.signing.CommonRequestParams;
import app.tracking.TrackingApplication;
import app.net.HttpConfig;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.webcallback.WebViewDelegates;
import app.webcallback.WebViewEvents;
import app.webcallback.WebViewListener;
import app.webh5.modular.WebFileUtils;
import app.webview.script.BridgeConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAccountSdkWebViewFragment extends AccountSdkBaseFragment {

    /**
     * Static, so it is shared by every instance; requestStoragePermission fills it with read and
     * write external storage on its first call on API 23 and above.
     */
    public static String[] storagePermissions;
    /**
     * 存储权限授予后执行的操作
     */
    public Runnable onPermissionGranted;

    public CommonWebView webView;
    public HashMap headers;
    /**
     * Path of the file handed to the system camera as EXTRA_OUTPUT; it stays null until
     * openImageCapture falls back to that camera.
     */
    public String cameraImagePath = null;
    /**
     * Read in onPageFinished: when true, history is cleared once after the next page finishes,
     * then the flag is reset.
     */
    public boolean needClearHistory = false;

    /**
     * Set in onCreate from the arguments, or built from the client id, so it is non-null after
     * onCreate.
     */
    public AccountSdkExtra accountExtra;

    /**
     * Created in onCreate; onDestroy sets it to null only when a web view exists.
     */
    public FileDownloader fileDownloader;

    public boolean pendingReload = false;

    public WebViewListener webViewCallback = new WebViewListener() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("onPageStarted->url=", url);
            }
        }

        @Override
        public boolean shouldOverrideUrl(CommonWebView view, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("WebView shouldOverrideUrlLoading url is " + uri);
            }
            String urlScheme = uri.getScheme();
            String _urlScheme = getUrlScheme();
            if (!TextUtils.isEmpty(_urlScheme) && _urlScheme.equals(urlScheme)) {
                boolean result = handleProtocolUrl(uri.toString());
                // Both branches return true, so a URL with the matching scheme is never loaded by
                // the WebView; a declined one is only logged.
                if (!result) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("Protocol abandoned");
                    }
                    return true;
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onIntentLaunch(Context context, Intent intent, String url) {
            return WebViewDelegates.openExternalIntent(this, context, intent, url);
        }

        @Override
        public boolean onBackPressed(CommonWebView commonWebView) {
            // Returning false leaves back navigation to the default handling.
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // The view is made visible before the subclass's error hook runs.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }

            onLoadError();
        }

        @Override
        public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Returning false means downloads are not handled by this listener.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("onPageFinished url=", url);
            }

            // Clearing after the page has finished makes it the first history entry, so back
            // cannot reach earlier pages.
            if (needClearHistory) {
                webView.clearHistory();
                needClearHistory = false;
            }

            onPageLoaded(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CommonWebView view, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("WebView shouldOverrideUrlLoading url is " + uri);
            }
            String urlScheme = uri.getScheme();
            String _urlScheme = getUrlScheme();
            if (!TextUtils.isEmpty(_urlScheme) && _urlScheme.equals(urlScheme)) {
                // Unlike shouldOverrideUrl, this returns the handler's own result, so a URL it
                // declines is loaded normally.
                return handleProtocolUrl(uri.toString());
            } else {
                return false;
            }
        }

        @Override
        public void onPageStartedLegacy(WebView view, String url, Bitmap favicon) {
            // The three legacy callbacks only forward to WebViewDelegates, passing this listener.
            WebViewDelegates.onPageStartedLegacy(this, view, url, favicon);
        }

        @Override
        public void onReceivedErrorLegacy(WebView view, int errorCode, String description, String failingUrl) {
            WebViewDelegates.onReceivedErrorLegacy(this, view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinishedLegacy(WebView view, String url) {
            WebViewDelegates.onPageFinishedLegacy(this, view, url);
        }

    };

    /**
     * Queues downloads for the web view; the fragment is held through a WeakReference, so a
     * pending download does not keep it strongly reachable.
     */
    public static class FileDownloader implements WebViewEvents {
        public WeakReference<AbstractAccountSdkWebViewFragment> fragmentRef;

        public FileDownloader(AbstractAccountSdkWebViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void downloadFile(Context context, String fileUrl, String filePath, WebViewEvents.Event event) {
            RequestSpec request = new RequestSpec();
            File file = new File(filePath);
            // The parent directories are created before the download, so the callback can write to
            // filePath.
            if (!file.exists()) {
                // 该目录不存在,需先生成该目录
                file.getParentFile().mkdirs();
            }
            AccountSdkLog.debug(fileUrl);
            AccountSdkLog.debug(filePath);
            request.setUrl(fileUrl);
            HttpManager httpManager = CommonRequestParams.getNetworkClient();
            // The callback gets the path, event, file and URL. The request is bound to it and then
            // queued on the shared client, so this method returns before the download ends and
            // results go through the callback.
            ModuleDownloadCallback callback = new ModuleDownloadCallback(filePath, event, file, fileUrl);
            httpManager.bindCallback(request, callback);
            httpManager.enqueue(request, callback, httpManager.client);
        }
    }


    /**
     * Sends a form request and blocks until the body is read. It returns the body, or null when
     * the body is empty or the call throws. The caller's params map is changed in place: null
     * values become "", and when needSign is false signParams works on it too.
     */
    public static String doRequest(String URL,
                                   HashMap<String, String> params,
                                   HashMap<String, String> headers,
                                   BridgeConfig config,
                                   boolean needSign) {
        // A BridgeConfig sets the connect timeout on the shared client before the request is
        // built.
        if (config != null) {
            HttpConfig httpConfig = new HttpConfig();
            httpConfig.connectTimeout = config.timeoutMillis;
            CommonRequestParams.getNetworkClient()
                    .applyConfig(httpConfig);
        }

        RequestSpec request = new RequestSpec();
        String res = "";
        String access_token = null;
        if ((params != null) && (!params.isEmpty())) {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                String v = kv.getValue();
                // Null values are replaced in the caller's map so that each form value is a
                // string.
                if (v == null) {
                    kv.setValue("");
                }
            }
        }
        // All caller headers are copied, and an "Access-Token" header is remembered for token
        // resolution.
        if ((headers != null) && (!headers.isEmpty())) {
            for (Map.Entry<String, String> kv : headers.entrySet()) {
                String k = kv.getKey();
                String v = kv.getValue();
                if ("Access-Token".equals(k)) {
                    access_token = v;
                }
                request.headers.put(k, v);
            }
        }
        // The resolved token, if non-empty, replaces any copied Access-Token header; an empty
        // result leaves the copied headers as they were.
        access_token = CommonRequestParams.resolveAccessToken(access_token);
        if (TextUtils.isEmpty(access_token) == false) {
            request.headers.put("Access-Token", access_token);
        }
        if (needSign) {
            HashMap<String, String> configHeaders = null;
            if (config != null) {
                configHeaders = config.headers;
            }
            // URL signing needs a non-empty URL and non-empty config headers; with needSign true
            // and either missing, the URL is sent unsigned.
            if (TextUtils.isEmpty(URL) == false && configHeaders != null && !configHeaders.isEmpty()) {
                String testAccessToken = CommonRequestParams.resolveAccessToken(access_token);
                boolean putAccessToken = false;
                // The token is put into the config headers for a short time so that its value
                // becomes one of the signature inputs; it is removed again after signing.
                if (TextUtils.isEmpty(testAccessToken) == false) {
                    configHeaders.put("Access-Token", testAccessToken);
                    putAccessToken = true;
                }
                // The signature inputs are the header values in HashMap iteration order.
                String[] sigKey = configHeaders.values().toArray(new String[0]);
                String urlPath = URL;
                String path = Uri.parse(URL).getPath();
                if (TextUtils.isEmpty(path) == false) {
                    urlPath = path.substring(1);
                }
                AccountSdkFacade.hasUserInfo();
                SigEntity sig = SigEntity.generatorSig(urlPath, sigKey, "YOUR_CLIENT_ID");//签名
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    StringHelper.logBuilderAccount(StringHelper.concatFiveToBuilder("addParamsSign2GetUrlSuffix url = ", URL, " urlPath = ", urlPath, " , access_token="), testAccessToken);
                }
                // The signature fields start a query string, or are appended with "&" to one
                // already on the URL.
                URL = StringHelper.concatTwoToBuilder(URL, URL.contains("?") ? "&sig=" : "?sig=").append(sig.sig).append("&sigVersion=").append(sig.sigVersion).append("&sigTime=").append(sig.sigTime).toString();
                if (putAccessToken) {
                    configHeaders.remove("Access-Token");
                }
            }
        } else {
            // Without URL signing, the signature goes into the parameters instead.
            CommonRequestParams.signParams(URL, access_token, params, true);
        }
        request.setUrl(URL);
        // Params are copied into the form after signing, so whatever signParams left in the map is
        // sent.
        if ((params != null) && (!params.isEmpty())) {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                String k = kv.getKey();
                String v = kv.getValue();
                request.formParams.put(k, v);
            }
        }
        // A failure is logged and res stays "", which the return turns into null.
        try {
            res = CommonRequestParams.getNetworkClient().
                    executeSync(request).getBodyString();
        } catch (Exception e) {
            AccountSdkLog.error(e.getMessage());
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug(res);
        }
        // An empty body is reported as null, the same as a failed call.
        return (TextUtils.isEmpty(res) == false) ? res : null;
    }

    /**
     * 检查时候有SD卡存储权限
     */
    public final boolean hasStoragePermission() {
        // True only when both read and write external storage are granted; the first missing one
        // returns false.
        int readStorageResult = ContextCompat.checkSelfPermission(TrackingApplication.currentApplication, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readStorageResult != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int writeStorageResult = ContextCompat.checkSelfPermission(TrackingApplication.currentApplication, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStorageResult != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * Opens a chooser for an image from any openable source. The "type" field of extraData picks
     * the request code: 370 for "idcard-handheld" and "passport-handheld", 369 for "idcard-front"
     * and "idcard-back", and 681 for anything else. Invalid JSON, empty data or a missing type
     * falls to 681, and launch errors are only printed.
     */
    public final void openFileChooser(Activity activity, String extraData) {
        String type = null;
        boolean canTakePhoto = false;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject jsonObject = new JSONObject(extraData);
                type = jsonObject.optString("type");
                if (!TextUtils.isEmpty(type) && (type.equals("idcard-front") || type.equals("idcard-back"))) {
                    canTakePhoto = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            String title = activity.getString(R.string.accountsdk_choose_file);
            if (!TextUtils.isEmpty(type) && "idcard-handheld".equals(type)) {
                Intent chooserIntent = Intent.createChooser(intent, title);
                activity.startActivityForResult(chooserIntent, 370);
            } else if (!TextUtils.isEmpty(type) && "passport-handheld".equals(type)) {
                Intent chooserIntent = Intent.createChooser(intent, title);
                activity.startActivityForResult(chooserIntent, 370);
            } else {
                Intent chooserIntent = Intent.createChooser(intent, title);
                activity.startActivityForResult(chooserIntent, (canTakePhoto ? 369 : 681));
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * 拍照
     */
    public final void openImageCapture(Activity activity, String extraData) {
        // Any non-empty "type" marks the request as handled. Known types start
        // AccountSdkCameraActivity with request code 368. An unknown non-empty type starts nothing
        // and also skips the system camera.
        boolean canTakePhoto = false;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject jsonObject = new JSONObject(extraData);
                String type = jsonObject.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    canTakePhoto = true;
                    switch (type) {
                        case "idcard-front":
                            //拍摄身份证正面
                            AccountSdkCameraActivity.start(activity, 1, 368);
                            break;
                        case "idcard-back":
                            //拍摄身份证反面
                            AccountSdkCameraActivity.start(activity, 2, 368);
                            break;
                        case "idcard-handheld":
                            //拍摄手持身份证
                            AccountSdkCameraActivity.start(activity, 4, 368);
                            break;
                        case "passport-handheld":
                            //拍摄手持证件
                            AccountSdkCameraActivity.start(activity, 4, 368);
                            break;
                        case "passport":
                            //拍摄护照
                            AccountSdkCameraActivity.start(activity, 3, 368);
                            break;
                        case "face":
                            //活体采集
                            AccountSdkCameraActivity.start(activity, 5, 368);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Empty data, invalid JSON or a missing type falls back to the system camera, writing into
        // a new file from WebFileUtils.
        if (!canTakePhoto) {
            try {
                cameraImagePath = WebFileUtils.createCameraFilePath();
                Intent CaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri cameraUri;
                // From API 24 a content URI from FileProvider is needed, under the authority
                // package name plus ".accountsdk", with a read grant; older versions pass a plain
                // file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Context context = getActivity();
                    String authority = "";
                    if (context != null) {
                        authority = context.getPackageName() + ".accountsdk";
                    }
                    cameraUri = FileProvider.getUriForFile(activity, authority, new File(cameraImagePath));
                    CaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    cameraUri = Uri.fromFile(new File(cameraImagePath));
                }
                CaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // When no camera activity is started, or launching throws, a toast is shown only
                // if the camera permission is missing.
                if (!activity.startActivityIfNeeded(CaptureIntent, 680)) {
                    if (ContextCompat.checkSelfPermission(TrackingApplication.currentApplication, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showToastRes(R.string.accountsdk_tip_permission_camera);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (ContextCompat.checkSelfPermission(TrackingApplication.currentApplication, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showToastRes(R.string.accountsdk_tip_permission_camera);
                }
            }
        }
    }

    /**
     * 检查申请SD卡存储读写权限
     * 直接使用的是{@link #onPermissionGranted} 执行操作
     */
    public final void requestStoragePermission() {
        // A detached fragment does nothing, and onPermissionGranted does not run.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // On API 23 and above the result arrives in onRequestPermissionsResult under request code
        // 9; below that, the action runs right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (storagePermissions == null) {
                storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            requestPermissions(storagePermissions, 9);
        } else { //低于android 6.0,直接执行,不需要检查权限
            if (onPermissionGranted != null) {
                onPermissionGranted.run();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments bundle; a missing parcelable falls back to an extra
        // built from the client id.
        accountExtra = getArguments().getParcelable(AccountSdkExtra.class.getSimpleName());
        if (accountExtra == null) {
            accountExtra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        }
        fileDownloader = new FileDownloader(this);
    }

    @Override
    public void onDestroy() {
        AccountSdkLog.debug("onDestroy start");
        // Listeners are detached, and the view is removed from its parent before it is destroyed.
        // An error from destroy is ignored, and the field then keeps its reference.
        if (webView != null) {
            webView.setCommonWebViewListener(null);
            webView.setMTCommandScriptListener(null);
            if (fileDownloader != null) {
                fileDownloader = null;
            }
            final ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable ignored0) {
            }
        }

        super.onDestroy();
        AccountSdkLog.debug("onDestroy end");
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountSdkLog.debug("onPause start");
        if (webView != null) {
            webView.onPause();
        }
        AccountSdkLog.debug("onPause end");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 9 matches requestStoragePermission. Any denied result shows the storage toast,
        // otherwise onPermissionGranted runs; an empty result array counts as granted.
        switch (requestCode) {
            case 9:
                boolean success = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }
                if (!success) {
                    showToastRes(R.string.accountsdk_tip_permission_sd);
                } else {
                    if (onPermissionGranted != null) {
                        onPermissionGranted.run();
                    }
                }
                break;
        }
    }

    /**
     * Empty hook called after each page finishes; subclasses override it.
     */
    public void onPageLoaded(WebView webView, String url) {

    }

    /**
     * Empty hook called after a load error; subclasses override it.
     */
    public void onLoadError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Gets the full URL of each navigation whose scheme matches getUrlScheme(); its return value
     * is used as described in the listener.
     */
    public abstract boolean handleProtocolUrl(String url);

    @Override
    public void onStop() {
        AccountSdkLog.debug("onStop");
        super.onStop();
    }

    /**
     * Scheme of URLs to intercept; null or empty turns interception off.
     */
    public abstract String getUrlScheme();


}
