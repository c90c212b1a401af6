/*
 * Bridge command that takes a boolean value from the page and answers the page's handler callback
 * once the parameters have been parsed. The reply depends only on parsing, not on whether an
 * activity or a handler exists.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;

/**
 * @Description 是否可以反弹的操作
 */
public class MTCommandBouncesEnabledScript extends BaseScriptHandler {
    public MTCommandBouncesEnabledScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
        super(contextActivity, appWebview, scriptUri);
    }

    @Override
    public boolean getListener() {
        // The callback is given Model.class, so the page's parameters arrive in onModelParsed as a
        // Model.
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                Activity act = getActivity();
                if (scriptHandler != null && act != null) {
                    // The handler is only type-checked here; no further action is taken
                    boolean value = model.value;
                    AbstractAccountSdkWebViewFragment.FileDownloader events = (AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler;
                }

                // The reply is sent outside the null checks, so the page's handler is answered
                // even when the activity or scriptHandler is null.
                loadUrlOnUiThread(buildHandlerScript());
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * Holds the page's single value parameter.
     */
    public static class Model implements UnProguard {
        public boolean value;
    }
}
