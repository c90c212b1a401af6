/*
 * Callbacks a host implements to override default WebView handling: page start and finish, load
 * errors, url overriding, back presses, download start and intent launch. The Deprecated Legacy
 * variants take the same android.webkit.WebView type as the current ones. WebViewDelegates offers
 * static fallbacks for several of them.
 */
package app.webcallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.webview.core.CommonWebView;
import android.webkit.WebView;

/**
 * 可覆盖默认的webView callback
 */
public interface WebViewListener {

    // =============================================
    // 腾讯 X5系统回调
    // =============================================
    @Deprecated
    void onPageStartedLegacy(WebView webView, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(CommonWebView webView, Uri url);

    // =============================================
    // 系统 WebView 回调
    // =============================================

    void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon);

    void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl);

    boolean onBackPressed(CommonWebView webView);

    @Deprecated
    void onReceivedErrorLegacy(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(android.webkit.WebView webView, String url);

    boolean shouldOverrideUrl(CommonWebView webView, Uri url);

    /**
     * Takes the same arguments as android.webkit.DownloadListener.onDownloadStart, but returns a
     * boolean.
     */
    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    /**
     * Matches the argument order of WebViewDelegates.openExternalIntent, where a null intent
     * yields false.
     */
    boolean onIntentLaunch(@NonNull Context context, @Nullable Intent intent, @Nullable String specifiedProtocol);

    @Deprecated
    void onPageFinishedLegacy(WebView webView, String url);


}
