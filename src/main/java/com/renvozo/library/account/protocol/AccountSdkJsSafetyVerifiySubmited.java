/*
 * Reports that a verification was submitted. The type comes from the parsed model when the request
 * has a handler, or from the type query value otherwise. It is posted on the default EventBus
 * inside an ActivityTextHolder together with the calling activity. Unlike
 * AccountSdkJsSafetyVerified, this action does not finish the activity.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.params.ActivityTextHolder;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证完成
 */

public class AccountSdkJsSafetyVerifiySubmited extends UriAction {
    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);
        if (action.hasHandler()) {
            // Parses into AccountSdkJsSafetyVerified.Model, which has the same single type field
            // as this class's Model.
            action.dispatchParams(action.new ModelCallback<AccountSdkJsSafetyVerified.Model>(AccountSdkJsSafetyVerified.Model.class) {
                @Override
                public void onModelParsed(AccountSdkJsSafetyVerified.Model model) {
                    // A null model posts nothing.
                    if (model != null) {
                        EventBus.getDefault().post(new ActivityTextHolder(activity, model.type));
                    }
                }

            });
        } else {
            String type = getQueryValue(uri, "type");
            EventBus.getDefault().post(new ActivityTextHolder(activity, type));
        }

        return true;
    }

    public static class Model implements UnProguard {
        public String type;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
