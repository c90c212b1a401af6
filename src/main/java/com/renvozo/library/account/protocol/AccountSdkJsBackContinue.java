/*
 * Handles the page's back command by calling the listener's onBack, returning false and notifying
 * nothing only when no activity is given.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;

public class AccountSdkJsBackContinue extends UriAction {
    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView webView) {
        if (activity == null) {
            return false;
        }


        Callback2 callback = getListener();
        if (callback != null) {
            callback.onBack();
        }

        return true;
    }


    /**
     * Empty parameter type; this command reads no fields.
     */
    public static class Model implements UnProguard {
    }
}
