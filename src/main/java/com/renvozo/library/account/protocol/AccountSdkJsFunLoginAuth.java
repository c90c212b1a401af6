/*
 * Forwards a login type and a numeric action from the web page to the listener registered on this
 * UriAction. With a handler, the values come from the parsed Model fields; without one, they come
 * from the "type" and "action" query parameters. dispatchLoginAction converts the action to an int
 * and calls one Callback2 method, chosen by the type, with that int.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

public class AccountSdkJsFunLoginAuth extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, final Activity activity, final CommonWebView view) {
        WebAuthAction action = new WebAuthAction(activity, view, uri);
        boolean isAuth = action.hasHandler();
        getQueryValue(uri, "handler");
        if (isAuth) {
            // parseAndDeliver is not overridden here, unlike in the other actions, so the values
            // arrive only through onModelParsed.
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                    // A null model skips dispatch entirely.
                    if (model != null) {
                        dispatchLoginAction(model.type, model.action);
                    }
                }

            });
        } else {
            String loginAction = getQueryValue(uri, "action");
            String type = getQueryValue(uri, "type");
            dispatchLoginAction(type, loginAction);
        }
        return true;
    }

    public final void dispatchLoginAction(String type, String action) {
        // Without a type nothing is dispatched, whatever the action value.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // The action defaults to 0 when it is empty or non-numeric. For example, "3" gives 3 and
        // "abc" gives 0.
        int loginAction = 0;
        if (!TextUtils.isEmpty(action)) {
            try {
                loginAction = Integer.valueOf(action);
            } catch (NumberFormatException e) {
                loginAction = 0;
            }

        }
        AccountSdkLog.debug("loginAction:" + loginAction + ", loginType:" + type);
        // The listener is fetched once, and each case checks it for null, so with no listener
        // every type does nothing.
        UriAction.Callback2 listener = getListener();
        // type is known to be non-empty here, so the string switch cannot see null. Each of the
        // seven known types calls a different Callback2 method, and unknown types fall to default
        // and do nothing.
        switch (type) {
            case "wechat":
                if (listener != null) {
                    listener.onShowError(loginAction);
                }
                break;
            case "weibo":
                if (listener != null) {
                    listener.onShowProgress(loginAction);
                }
                break;
            case "qq":
                if (listener != null) {
                    listener.onSetVisibility(loginAction);
                }
                break;
            case "google":
                if (listener != null) {
                    listener.onSetStatus(loginAction);
                }
                break;
            case "facebook":
                if (listener != null) {
                    listener.onSetResult(loginAction);
                }
                break;
            case "yy":
                if (listener != null) {
                    listener.onTitleChanged(loginAction);
                }
                break;
            case "huawei":
                if (listener != null) {
                    listener.onSetResultCode(loginAction);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    public static class Model implements UnProguard {
        /**
         * Compared against the case strings in dispatchLoginAction.
         */
        public String type;
        /**
         * Kept as text; dispatchLoginAction parses it, with 0 as the fallback.
         */
        public String action;
    }
}
