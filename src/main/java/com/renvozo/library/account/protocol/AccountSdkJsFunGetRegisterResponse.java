/*
 * Answers a page's request for the registration response by posting a WebViewScriptRunnable onto
 * the web view. It does this whether or not the request carries a handler. Each call also stores
 * the handler query value in the static handlerCode.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.webview.WebViewScriptRunnable;

public class AccountSdkJsFunGetRegisterResponse extends UriAction {

    public static String emptyString = "";
    /**
     * Overwritten by every execute from the handler query parameter, before the response is
     * posted.
     */
    public static String handlerCode;

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(final Uri uri, final Activity activity, final CommonWebView view) {
        if (activity == null) {
            return false;
        }

        WebAuthAction action = new WebAuthAction(activity, view, uri);
        boolean isAuth = action.hasHandler();
        handlerCode = getQueryValue(uri, "handler");
        // Both branches end in the same post. The handler path only waits for the payload to be
        // dispatched and ignores its contents.
        if (isAuth) {
            action.dispatchParams(action.new ModelCallback<AccountSdkJsFunLogin.Model>(AccountSdkJsFunLogin.Model.class) {

                @Override
                public void onModelParsed(AccountSdkJsFunLogin.Model model) {
                }

                @Override
                public void parseAndDeliver(String model) {
                    postRegisterResponse(view);
                }
            });
        } else {
            postRegisterResponse(view);
        }
        return true;
    }

    public final void postRegisterResponse(final CommonWebView view) {
        // The runnable is queued with post rather than run inline, so the script runs after
        // execute has returned.
        view.post(new WebViewScriptRunnable(this, view));
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    /**
     * Empty model; the handler path parses with AccountSdkJsFunLogin.Model instead.
     */
    public static class Model implements UnProguard {

    }
}
