package app.webview.script;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * mtcommand://clearWebViewHistory: clears the page history, then answers the handler.
 */
public class ClearHistoryScript extends BaseScriptHandler {

    public ClearHistoryScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        final CommonWebView webView = getWebView();
        Activity activity = getActivity();
        if (webView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        }
        loadUrlOnUiThread(buildHandlerScript());
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
