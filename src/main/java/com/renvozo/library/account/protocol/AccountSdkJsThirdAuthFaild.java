/*
 * Reports a failed third-party authorization. Type, code and message come from the parsed model
 * when the request has a handler, or from query values otherwise. They are posted with the
 * activity as an ActivityCodeHolder on the default EventBus.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.params.ActivityCodeHolder;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方授权失败
 */

public class AccountSdkJsThirdAuthFaild extends UriAction {
    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);
        if (action.hasHandler()) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                    // A null model posts nothing.
                    if (model != null) {
                        EventBus.getDefault().post(new ActivityCodeHolder(activity, model.type, model.code, model.message));
                    }
                }

            });
        } else {
            String type = getQueryValue(uri, "type");
            String message = getQueryValue(uri, "message");
            String codeStr = getQueryValue(uri, "code");

            // The code stays -1 when the code query value is missing or not an integer: code=abc
            // posts -1, while code=403 posts 403. Integer.parseInt throws NumberFormatException
            // for null too, so the catch covers both cases.
            int code = -1;
            try {
                code = Integer.parseInt(codeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new ActivityCodeHolder(activity, type, code, message));
        }

        return true;

    }

    public static class Model implements UnProguard {
        public String type;
        /**
         * Filled by the bridge parser as an int; the -1 fallback applies only to the query path.
         */
        public int code;
        public String message;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

}
