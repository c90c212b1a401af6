/*
 * Saves an image from a URL given by the page through DownloadHelper.saveImage and replies to the
 * page's handler. On success the reply carries code 0 and a path built from the URL by
 * WebFileUtils. On failure it carries result code 110. isAsync reports true for this command.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.download.DownloadHelper;
import app.webview.script.ImageScripts;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebFileUtils;

/**
 * @Description 下载图片
 */
public class MTCommandDownloadImageScript extends BaseScriptHandler {
    public MTCommandDownloadImageScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
        super(contextActivity, appWebview, scriptUri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                String scripts;
                if (DownloadHelper.saveImage(model.url)) {
                    // The reported path is computed from the URL alone, not returned by saveImage.
                    String pathName = WebFileUtils.createCameraFilePathForName(model.url);
                    // Example: a path of /p/a.jpg produces {code:0, path:'/p/a.jpg'}.
                    String results = "{code:0, path:'" + pathName + "'}";
                    scripts = ImageScripts.buildPostMessageScript(getHandlerId(),  results);
                } else {
                    scripts = ImageScripts.buildResultCodeScript(getHandlerId(), 110);
                }
                loadUrlOnUiThread(scripts);
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        /* 异步的, 联网下载的 */
        return true;
    }

    /**
     * url is the image address that saveImage receives and that the reported path is derived from.
     */
    public static class Model implements UnProguard {
        public String url;
    }
}
