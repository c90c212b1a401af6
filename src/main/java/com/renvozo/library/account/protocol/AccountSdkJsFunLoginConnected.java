/*
 * Completes a login from data a web page supplies, but only for pages whose URL passes
 * WebH5Utils.isUrlTrusted. execute captures the web view's current URL before the parameters are
 * dispatched. It takes "data" from the JSON payload or from the query string. dealWithAction then
 * hides the soft keyboard and passes the data to LoginSuccessUtil.loginSuccessAction. Empty data
 * or an untrusted URL ends the call with nothing done.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.flow.KeyboardUtils;
import app.webh5.modular.WebH5Utils;
import account.login.LoginSuccessUtil;

import org.json.JSONObject;

public class AccountSdkJsFunLoginConnected extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(final Uri uri, final Activity activity, final CommonWebView webView) {
        if (activity == null) {
            return false;
        }

        // URL of the calling page, checked against the whitelist later
        final String url = (webView != null) ? webView.getUrl() : null;

        final WebAuthAction action = new WebAuthAction(activity, webView, uri);
        boolean isAuth = action.hasHandler();

        if (isAuth) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {

                @Override
                public void onModelParsed(Model model) {
                }

                @Override
                public void parseAndDeliver(String json) {
                    // data stays null when the payload is not valid JSON, and optString gives ""
                    // when the key is missing. Either way, dealWithAction returns at its empty
                    // check.
                    String data = null;
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        data = jsonObject.optString("data");
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                    dealWithAction(activity, data, url);
                }
            });
        } else {
            String data = getQueryValue(uri, "data");
            dealWithAction(activity, data, url);
        }

        return true;
    }

    public final void dealWithAction(final Activity activity, final String data, @Nullable String url) {
        // The empty check comes before the URL check, so empty data is dropped without consulting
        // the trust list.
        if(TextUtils.isEmpty(data)){
            return;
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(">>>> dealJsWithAction: url=" + url + " <<<<<");
        }
        // The check uses the URL captured from the web view in execute, not any value carried in
        // the request.
        if (!WebH5Utils.isUrlTrusted(url)) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.error(">>>> dealJsWithAction failed ! url is not in WhiteList <<<<");
            }
            return;
        }
        //隐藏虚拟键盘
        KeyboardUtils.hideSoftInput(activity);

        //登录成功的结果
        LoginSuccessUtil.loginSuccessAction(activity, "", data, true);
    }

    @Override
    public void onCleanup(Uri uri) {

    }

    /**
     * Empty model: "data" is read from the raw JSON in parseAndDeliver.
     */
    public static class Model implements UnProguard {

    }
}
