/*
 * Forwards page-timing events from the page to the web view's WebPageTimeEventListener. The type
 * "start" calls onSuccess with page_id, and any other type calls onFailure. The page's handler is
 * answered whenever the web view exists, even when no listener is set.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webcallback.WebPageTimeEventListener;
import app.webview.script.BaseScriptHandler;

/**
 * @Description M 站进入页面的统计
 */
public class MTCommandCountPageScript extends BaseScriptHandler {
    public MTCommandCountPageScript(Activity contextActivity, CommonWebView commonWebView, Uri scriptUri) {
        super(contextActivity, commonWebView, scriptUri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new BaseScriptHandler.ModelCallback<MTCommandCountPageScript.Model>(MTCommandCountPageScript.Model.class) {
            @Override
            public void onModelParsed(@NonNull MTCommandCountPageScript.Model model) {
                CommonWebView webView = getWebView();
                if (webView != null) {
                    WebPageTimeEventListener listener = webView.getWebPageTimeEventListener();
                    if (listener != null) {
                        // The constant is placed first in equals, so a missing (null) type does
                        // not throw and takes the onFailure branch.
                        if ("start".equals(model.type)) {
                            listener.onSuccess(model.page_id);
                        } else {
                            listener.onFailure(model.page_id);
                        }
                    }
                    // This reply sits inside the webView null check, so with no web view the page
                    // gets no answer.
                    loadUrlOnUiThread(buildHandlerScript());
                }
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * page_id is passed through to the listener unchanged, and it may be null if the page omitted
     * it.
     */
    public static class Model implements UnProguard {
        public String page_id;
        public String type;
    }

}
