/*
 * Sets the title shown for the web view at a page's request. execute reads the title from the
 * bridge model's text field when the request has a handler, or from the text query value
 * otherwise. Both paths go through dealWithTitle, which logs the title when logging is on and
 * passes non-empty titles to the listener's onSetTitle.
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
import app.util.StringHelper;

/**
 * 设置web view标题
 */

public class AccountSdkJsFunWebViewTitle extends UriAction {

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);
        if (action.hasHandler()) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                    // A null model sets nothing.
                    if (model != null) {
                        dealWithTitle(model.text);
                    }
                }

            });
        } else {
            String title = getQueryValue(uri, "text");
            dealWithTitle(title);
        }
        return true;
    }

    public final void dealWithTitle(String title) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("AccountSdkJsFunWebViewTitle ", title);
        }
        // Empty or null titles are dropped, so this path never clears an existing title.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // With no listener attached the title is silently ignored.
        Callback2 listener = getListener();
        if (listener != null) {
            listener.onSetTitle(title);
        }

    }

    public static class Model implements UnProguard {
        public String text;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

}
