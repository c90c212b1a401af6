/*
 * Static fallbacks for WebViewListener callbacks, each taking the listener as its first argument.
 * Every page-start, page-finish and error hook, legacy or current, has an empty body. Only
 * openExternalIntent does anything.
 */
package app.webcallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

public final class WebViewDelegates {


    @Deprecated
    public static void onPageStartedLegacy(WebViewListener listener, WebView webView, String url, Bitmap favicon) {

    }

    @Deprecated
    public static void onPageFinishedLegacy(WebViewListener listener, WebView webView, String url) {

    }


    @Deprecated
    public static void onReceivedErrorLegacy(WebViewListener listener, WebView webView, int errorCode, String description, String failingUrl) {
        // 这里可做错误时, 兜底的操作
    }

    public static void onPageStarted(WebViewListener listener, WebView webView, String url, Bitmap favicon) {

    }

    public static void onPageFinished(WebViewListener listener, WebView webView, String url) {

    }

    public static void onReceivedError(WebViewListener listener, WebView webView, int errorCode, String description, String failingUrl) {
        // 这里可做错误时, 兜底的操作
    }

    /**
     * Returns false for a null intent or when no installed activity resolves it. Otherwise it
     * starts the activity from the given context and returns true.
     */
    public static boolean openExternalIntent(WebViewListener listener, Context context, Intent intent, String specifiedProtocol) {
        if (intent == null) {
            return false;
        }
        // 比如跳转其他app的跳转
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 使用系统方式打开url
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
