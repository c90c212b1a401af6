/*
 * Relays the page's request to configure the title bar's right button to the listener as three
 * strings, remove, text and disabled, taken from the bridge's JSON payload when a handler is named
 * or from the query string otherwise.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

public class AccountSdkJsFunAccountSwitch extends UriAction {

    public static String handlerName;

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView webView) {
        WebAuthAction wva = new WebAuthAction(activity, webView, uri);
        // Stored in the static field shared by all instances and overwritten by each execute.
        handlerName = getQueryValue(uri, "handler");
        if (wva.hasHandler()) {
            wva.dispatchParams(wva.new ModelCallback(Model.class) {

                @Override
                public void onModelParsed(UnProguard unProguard) {

                    Model model = (Model) unProguard;
                    // A payload that yields no model is ignored, so the listener is not called.
                    if (model == null) {
                        return;
                    }
                    setRightTitleButton(model.remove, model.text, model.disabled);
                }
            });
        } else {
            setRightTitleButton(getQueryValue(uri, "remove"), getQueryValue(uri, "text"), getQueryValue(uri, "disabled"));
        }

        return true;
    }

    public final void setRightTitleButton(String remove, String text, String disabled) {
        AccountSdkLog.debug("WebViewRightTitle：" + remove + text + disabled);
        Callback2 callback = getListener();
        if (callback != null) {
            callback.onNotify(remove, text, disabled);
        }
    }


    /**
     * Fields are kept as strings and passed through unparsed, so the listener interprets values
     * such as disabled.
     */
    public static class Model implements UnProguard {
        public String remove;
        public String text;
        public String disabled;
    }
}
