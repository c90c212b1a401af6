package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;

/**
 * mtcommand://sharePageInfo: the page hands over what to share (title, image, description, link);
 * it is kept as {@link #lastPageInfo} for the host's share button and the handler is answered.
 */
public class MTCommandSharePageInfoScript extends BaseScriptHandler {
    public static Model lastPageInfo;

    public MTCommandSharePageInfoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                lastPageInfo = model;
                loadUrlOnUiThread(buildHandlerScript());
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    public static class Model implements UnProguard {
        public String title;
        public String image;
        public String description;
        public String link;
    }
}
