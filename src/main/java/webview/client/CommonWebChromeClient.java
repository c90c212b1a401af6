package webview.client;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

import app.webh5.modular.WebUtils;

/**
 * Chrome client of CommonWebView: takes the "MTJs:commonJsExecute#key" prompts that carry script
 * results back to the waiting {@link JsCallback}.
 */
public class CommonWebChromeClient extends WebChromeClient {
    public static final String EXECUTE_PREFIX = "MTJs:commonJsExecute#";

    public CommonWebView webView;
    /** File-chooser answers the page waits for, and the photo a camera capture writes for them. */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    public String cameraImagePath;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(EXECUTE_PREFIX) && webView != null) {
            String key = message.substring(EXECUTE_PREFIX.length());
            JsCallback callback = webView.javascriptExecutor.callbacks.remove(key);
            WebUtils.logVerbose("CommonWebView[JavascriptExecutor]", "get key:" + key);
            if (callback != null) {
                callback.onResult(defaultValue);
            }
            result.confirm("");
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("MTJs:")) {
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
