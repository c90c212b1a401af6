/*
 * Forwards an account list update from the page to the listener's onShare as type, index and data
 * strings, read from the bridge's JSON payload when a handler is named or from the query string
 * otherwise.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.json.JSONObject;

public class AccountSdkJsFunAccountUpdate extends UriAction {
    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView webView) {
        WebAuthAction wva = new WebAuthAction(activity, webView, uri);
        getQueryValue(uri, "handler");
        if (wva.hasHandler()) {
            wva.dispatchParams(wva.new ModelCallback(Model.class) {

                @Override
                public void parseAndDeliver(String s) {
                    String type = null;
                    String source = null;
                    String data = null;
                    try {
                        JSONObject jobj = new JSONObject(s);
                        type = jobj.optString("type");
                        // The index key is passed on as the source argument.
                        source = jobj.optString("index");
                        data = jobj.optString("data");
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                    Callback2 callback = getListener();
                    if (callback != null) {
                        callback.onShare(type, source, data);
                    }
                }

                @Override
                public void onModelParsed(UnProguard unProguard) {

                    Model model = (Model) unProguard;
                }
            });
        } else {
            String type = getQueryValue(uri, "type");
            String source = getQueryValue(uri, "index");
            String data = getQueryValue(uri, "data");
            // This path passes query values straight through, so an absent parameter arrives as
            // whatever getQueryValue returns for it.
            Callback2 callback = getListener();
            if (callback != null) {
                callback.onShare(type, source, data);
            }
        }

        return true;
    }


    /**
     * Empty; the payload is read directly in parseAndDeliver.
     */
    public static class Model implements UnProguard {
    }
}
