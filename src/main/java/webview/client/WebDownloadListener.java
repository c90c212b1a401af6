/*
 * Decides what happens when a page starts a download. The checks run in order, so a listener that
 * returns true takes even apk downloads the view would refuse.
 */
package webview.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.renvozo.webview.core.CommonWebView;

import app.webcallback.WebViewListener;
import app.webh5.modular.WebUtils;

/**
 * Downloads started by a page: the page listener may take them; apk files need
 * {@link CommonWebView#setIsCanDownloadApk}; the rest go to the system.
 */
public class WebDownloadListener implements DownloadListener {
    public final CommonWebView webView;

    public WebDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebViewListener listener = webView.getCommonWebViewListener();
        if (listener != null && listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)) {
            return;
        }
        // The apk check runs only after the listener declines, and it drops the download with just
        // a warning log.
        if (WebUtils.isApkFile(url) && !webView.canDownloadApk) {
            WebUtils.logWarn("CommonWebView", "apk download is not allowed: " + url);
            return;
        }
        // The catch also covers the case where no app handles the URL, so the download is then
        // dropped silently.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required when the web view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
