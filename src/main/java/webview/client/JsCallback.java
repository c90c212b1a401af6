package webview.client;

/**
 * Receives the value of a script run by {@link com.renvozo.webview.core.CommonWebView#executeJavascript}.
 */
public interface JsCallback {
    void onResult(String value);
}
