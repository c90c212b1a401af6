/*
 * Forwards a bridge request to open the login page to the progressListener of the ChannelManager
 * held by the PushIdHelper singleton, passing the model's type through onProgressChanged. If the
 * manager or the listener is null, the call does nothing.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webcallback.ProgressListener;
import webview.client.ChannelManager;
import webview.client.PushIdHelper;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebUtils;

/**
 * 打开登录界面
 *
 */
public class MTCommandOpenLoginScript extends BaseScriptHandler {

    public static class Model implements UnProguard{

        public int type;

        @Override
        public String toString() {
            return "Model{" + "type=" + type + '}';
        }
    }

    public MTCommandOpenLoginScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model o) {
                WebUtils.logVerbose("CommonWebView", "MTCommandOpenLoginScript onReceiveValue " + o);

                PushIdHelper instance = PushIdHelper.getInstance();
                ChannelManager manager = instance.manager;
                if (manager != null) {
                    ProgressListener mCallback = manager.progressListener;
                    if (mCallback != null) {
                        WebUtils.logVerbose("CommonWebView", "MTCommandOpenLoginScript openLoginPage");
                        // A null model is reported as type 1; otherwise type goes through
                        // unchanged, including 0 when the JSON left it out.
                        mCallback.onProgressChanged(o == null ? 1 : o.type);
                    }
                }
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
