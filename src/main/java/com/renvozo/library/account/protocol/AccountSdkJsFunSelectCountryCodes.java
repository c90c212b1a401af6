/*
 * Handles a web request to pick a country code. execute records the request's handler query value
 * in a static field, then parses the bridge parameters into Model and passes its country string to
 * the listener's onOpenUrl.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

/**
 * 选择国家区号
 */

public class AccountSdkJsFunSelectCountryCodes extends UriAction {
    /**
     * Static, so it is shared by all instances and overwritten by each execute call; it holds the
     * handler of the latest request.
     */
    public static String handler;

    @Override
    public boolean execute(Uri uri, final Activity activity, CommonWebView commonWebView) {
        handler = getQueryValue(uri, "handler");
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);

        action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model model) {
                // Nothing happens when the model or the listener is missing; execute still returns
                // true.
                if (model != null) {
                    Callback2 listener = getListener();
                    if (listener != null) {
                        listener.onOpenUrl(model.country);
                    }
                }
            }
        });
        return true;

    }

    public static class Model implements UnProguard {
        public String country;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
