package app.webview.script;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * mtcommand://goBack: goes back in the page history, or closes the page when there is none.
 */
public class BackScript extends BaseScriptHandler {

    public BackScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        CommonWebView webView = getWebView();
        Activity activity = getActivity();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
