package webview.client;

import java.util.HashMap;

/**
 * Pending JavaScript callbacks of one CommonWebView, keyed by the number sent with the script;
 * CommonWebChromeClient hands the prompt result to the callback under that key.
 */
public class ServiceCallback {
    public final HashMap<String, JsCallback> callbacks = new HashMap<>();
    public long keyCounter = 0L;
}
