/*
 * Takes a local image path from the page and hands it, together with this handler, to an
 * ImageBase64GetTask on a new named thread, so the work runs off the calling thread. Pages whose
 * URL fails isUrlAllowed are only logged and get nothing further here.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.ImageBase64GetTask;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebUtils;

public class MTCommandImageBase64GetScript extends BaseScriptHandler {

    public static class Model implements UnProguard {
        public String pic; //图片的本地路径
    }

    public MTCommandImageBase64GetScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
        super(contextActivity, appWebview, scriptUri);
    }

    @Override
    public boolean getListener() {
        // The URL check happens before the parameters are parsed, so a disallowed page never
        // starts the task.
        if (!isUrlAllowed()) {
            WebUtils.logWarn("MTScript", "current url is not in WHITE LIST.");
            return true;
        }
        dispatchParams(new BaseScriptHandler.ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                // A new thread is created for each request, and the task is given this handler
                // along with the model.
                Thread imageThread = new Thread(new ImageBase64GetTask(MTCommandImageBase64GetScript.this, model), "CommonWebView-MTCommandImageBase64GetScript");
                imageThread.start();
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

}
