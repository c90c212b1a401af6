/*
 * Handles a web request to pick a date. After a null-activity check, execute records the handler
 * query value in a static field, parses the bridge parameters into Model and hands its date string
 * to the listener's onToast.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

/**
 * 选择日期
 */

public class AccountSdkJsFunSelectDate extends UriAction {
    /**
     * Static and overwritten by each execute call, so it holds the handler of the most recent
     * request across all instances.
     */
    public static String handler;

    @Override
    public boolean execute(Uri uri, final Activity activity, CommonWebView commonWebView) {
        // Returns false without touching the handler field when there is no activity.
        if (activity == null) {
            return false;
        }

        handler = getQueryValue(uri, "handler");
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);

        action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model model) {
                if (model != null) {
                    Callback2 listener = getListener();
                    if (listener != null) {
                        listener.onToast(model.date);
                    }
                }
            }
        });
        return true;
    }

    public static class Model implements UnProguard {
        public String date;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
