/*
 * A BaseScriptHandler for web authentication whose getListener always returns true and whose
 * isAsync always returns false. Its constructor passes its arguments straight to the base class.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import app.webview.script.BaseScriptHandler;

public class WebAuthAction extends BaseScriptHandler {

    public WebAuthAction(Activity activity, CommonWebView commonWebView, Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public boolean getListener() {
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
