package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;
import webview.client.JsCallback;

/**
 * mtcommand://sharePhoto: the page asks to share a picture; the host's {@link #sharePhotoCallback}
 * (cleared when a CommonWebView is destroyed) gets its address, then the handler is answered.
 */
public class MTCommandSharePhotoScript extends BaseScriptHandler {
    public static JsCallback sharePhotoCallback;

    public MTCommandSharePhotoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                JsCallback callback = sharePhotoCallback;
                if (callback != null) {
                    callback.onResult(model.image);
                }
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
        public String image;
    }
}
