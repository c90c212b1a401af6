/*
 * Passes a counted event from the page (eventId, attribute map and type) to the web view's
 * WebPageLogEventListener. An empty or missing eventId skips logging and replies at once.
 * Otherwise the event is logged and then the reply is sent, except when there is no activity: in
 * that case the method returns without replying.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;

import java.util.HashMap;

/**
 * @Description 统计 eventId 发生次数
 */
public class MTCommandCountScript extends BaseScriptHandler {
    public MTCommandCountScript(Activity contextActivity, CommonWebView commonWebView, Uri scriptUri) {
        super(contextActivity, commonWebView, scriptUri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull MTCommandCountScript.Model model) {
                // Empty or missing eventId: nothing is logged, but the page's handler is still
                // answered.
                if (model == null || TextUtils.isEmpty(model.eventId)) {
                    loadUrlOnUiThread(buildHandlerScript());
                } else {
                    Activity activity = getActivity();
                    if (activity == null) {
                        // Returning here skips the reply, which is unlike the empty-eventId branch
                        // above.
                        return;
                    }
                    CommonWebView webView = getWebView();
                    /*
                     * 优先使用CallBack实现
                     */
                    if (webView != null && webView.getWebPageLogEventListener() != null) {
                        // attributes and type are passed on exactly as the page sent them, so
                        // either may be null.
                        webView.getWebPageLogEventListener().handleUrl(activity, model.eventId, model.attributes, model.type);
                    } else if (scriptHandler != null) {
                        // The handler is only type-checked here; no further action is taken
                        AbstractAccountSdkWebViewFragment.FileDownloader events = (AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler;
                    }

                    // The reply is sent after the listener step, whether or not a listener was
                    // found.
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

    public static class Model implements UnProguard {
        public String eventId;
        public HashMap<String, String> attributes;
        public String type;

    }
}
