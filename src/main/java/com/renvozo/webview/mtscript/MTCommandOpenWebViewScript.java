package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.event.AccountSdkConfig;
import app.account.event.AccountSdkFacade;
import io.storage.FileUtils;
import app.webview.script.BaseScriptHandler;
import app.webview.script.ImageScripts;
import app.webview.script.PlaceholderScript;
import app.webh5.modular.WebH5Utils;

import java.util.HashMap;

/**
 * 打开内部或外部的web页面.
 */
public class MTCommandOpenWebViewScript extends BaseScriptHandler {

    public static class Model implements UnProguard {
        public String url;
        public int type;
        public HashMap data;
        public boolean hideHeader;
        public boolean show_shareButton;
        public boolean islocal;
    }

    public MTCommandOpenWebViewScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model o) {

                String url = o.url;
                int type = o.type;
                //未知类型按内部页面处理
                if (type != 1 && type != 2) {
                    type = 1;
                }
                switch (type) {
                    case 1: {
                        PlaceholderScript script = new PlaceholderScript();
                        //启动内部web页面
                        boolean islocal = o.islocal; //是否本地zip
                        toJsonString(o.data);

                        Activity activity = getActivity();
                        // The internal page opens only when a scriptHandler and an activity are
                        // present; if either is missing the launch is skipped, but the result
                        // script at the end is still sent.
                        if (scriptHandler != null && activity != null) {
                            AbstractAccountSdkWebViewFragment.FileDownloader eventHandler =
                                    (AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler;
                            AccountSdkExtra extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
                            if (islocal) {
                                int requestCode = AccountSdkWebViewActivity.DEFAULT_REQUEST_CODE;
                                String localUrl;
                                if (TextUtils.isEmpty(null)) {
                                    AccountSdkConfig config = AccountSdkFacade.config;
                                    localUrl = "file://" + WebH5Utils.getModularFilePath("MTAccountWebUI", url);
                                } else {
                                    localUrl = null + url;
                                }
                                // The module name, unzip flag and zip path are set only for local
                                // pages; remote pages get only the url and isLocalUrl false.
                                extra.url = localUrl;
                                extra.isLocalUrl = true;
                                AccountSdkConfig config = AccountSdkFacade.config;
                                extra.moduleName = "MTAccountWebUI";
                                extra.needUnzip = true;
                                extra.zipPath = "webH5/MTAccountWebUI/v3.3.1.2.zip";
                            } else {
                                extra.url = url;
                                extra.isLocalUrl = false;
                            }
                            extra.fullScreen = false;
                            // Launched with fullScreen off and request code -1.
                            AccountSdkWebViewActivity.startWebViewWithExtra(activity, extra, -1);
                        }
                        break;
                    }
                    case 2: {
                        //启动外部web页面
                        Activity activity = getActivity();
                        // The external page opens only when there is an activity and a non-empty
                        // url.
                        if (activity != null && !TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                        break;
                    }
                }

                // The check runs on o.url as the page sent it, and it runs whether or not a page
                // was opened above; for a page without islocal the success script is always sent.
                if (o.islocal && !FileUtils.isExternalPathValid(o.url)) {
                    String resultCodeScript = ImageScripts.buildResultCodeScript(getHandlerId(), 110);
                    loadUrlOnUiThread(resultCodeScript);
                } else {
                    //客户端处理完毕, 返回H5成功信息
                    String successScript = buildHandlerScript();
                    loadUrlOnUiThread(successScript);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
