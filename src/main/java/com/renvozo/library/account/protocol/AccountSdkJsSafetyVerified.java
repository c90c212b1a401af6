/*
 * Reports that a safety check finished. The type comes from the parsed model when the request has
 * a handler, or from the type query value otherwise. It is posted on the default EventBus as a
 * TextHolder, and then the current activity is closed.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.params.TextHolder;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全检测验证完成
 */

public class AccountSdkJsSafetyVerified extends UriAction {
    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);
        if (action.hasHandler()) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                    // The event and the finish happen only for a non-null model; a null activity
                    // skips only the finish, not the event.
                    if (model != null) {
                        EventBus.getDefault().post(new TextHolder(model.type));
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

            });
        } else {
            String type = getQueryValue(uri, "type");
            // Posted before finish is called, matching the order in the handler branch.
            EventBus.getDefault().post(new TextHolder(type));
            if (activity != null) {
                activity.finish();
            }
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
