/*
 * Passes a title sent by the web page to the web view's WebChromeClient through onReceivedTitle,
 * then answers the page with the handler's success script. The client is read with
 * getWebChromeClient only from Android O (API 26), so on older versions the title is not applied,
 * though success is still reported. A null content is sent as an empty title.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;

/**
 * 设置web 页面的标题
 */
public class MTCommandSetTitleScript extends BaseScriptHandler {

    public static class Model implements UnProguard {
        public String content;
    }

    public MTCommandSetTitleScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model o) {
                MTCommandSetTitleScript.Model model = o;
                CommonWebView webView = getWebView();
                if (webView != null) {
                    WebChromeClient chromeClient = null;
                    // WebView.getWebChromeClient exists only from API 26, so earlier versions keep
                    // chromeClient null and skip the title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        chromeClient = webView.getWebChromeClient();
                    }
                    if (chromeClient != null) {
                        String content = model.content;
                        if (content == null) {
                            content = "";
                        }
                        chromeClient.onReceivedTitle(webView, content);
                    }
                }

                //客户端处理完毕, 返回H5成功信息
                String successScript = buildHandlerScript();
                // The success script is sent even when there is no web view or no client.
                loadUrlOnUiThread(successScript);
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
