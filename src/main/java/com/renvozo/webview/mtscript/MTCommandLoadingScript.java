/*
 * Command for the page's show flag on a waiting indicator. Once the parameters are parsed, it
 * replies to the page's handler when an activity is present. With no activity, no reply is sent.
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
 * @Description 控制是否显示旋转的等待按钮
 */
public class MTCommandLoadingScript extends BaseScriptHandler {

    /**
     * show is the flag the page sends for the indicator.
     */
    public static class Model implements UnProguard {
        public boolean show;
    }

    public MTCommandLoadingScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
        super(contextActivity, appWebview, scriptUri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                Activity activity = getActivity();
                if (null != activity) {
                    if (scriptHandler != null) {
                        // The handler is only type-checked here; no further action is taken
                        boolean show = model.show;
                        AbstractAccountSdkWebViewFragment.FileDownloader events = (AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler;
                    }
                    // The reply sits outside the scriptHandler check, so it is sent whenever an
                    // activity exists.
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
}
