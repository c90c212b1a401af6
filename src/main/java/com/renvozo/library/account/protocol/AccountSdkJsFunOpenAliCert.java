/*
 * Offers a page an identity-verification step when an optional verifier class is present at run
 * time. execute takes "data" from the JSON payload or from the query and passes it, with the
 * handler, to the certification method. That method tries to instantiate the verifier by name as a
 * UrlInterceptor. On success, a WebViewHolder with the activity, web view, handler and data is
 * posted on the default EventBus, and the interceptor is asked to handle the request. On failure,
 * the page receives a postMessage with support: 0 for its handler.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.params.WebViewHolder;
import app.account.event.UrlInterceptor;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class AccountSdkJsFunOpenAliCert extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(final Uri uri, final Activity activity, final CommonWebView webView) {
        if (activity == null) {
            if(AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE){
                AccountSdkLog.debug(">>> AccountSdkJsFunOpenAliCert fail! activity is null ");
            }
            return false;
        }

        final WebAuthAction action = new WebAuthAction(activity, webView, uri);
        final boolean isAuth = action.hasHandler();
        // Read once and captured by both branches and by the fallback reply script.
        final String handlerCode = getQueryValue(uri, "handler");

        if(AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE){
            AccountSdkLog.debug(">>> AccountSdkJsFunOpenAliCert handle code :"+ handlerCode+", hasHandlerCode ?"+isAuth);
        }

        if (isAuth) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {

                @Override
                public void onModelParsed(Model model) {
                }

                @Override
                public void parseAndDeliver(String json) {
                    // Stays null if the JSON fails to parse, and optString gives "" if the key is
                    // missing.
                    String data = null;
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        data = jsonObject.optString("data");
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }finally {
                        AccountSdkLog.debug(">>> AccountSdkJsFunOpenAliCert[0x01] notify data:" + data);
                        openAliCert(activity, webView, handlerCode, data);
                    }
                }
            });
        } else {
            String data = getQueryValue(uri, "data");
            AccountSdkLog.debug(">>> AccountSdkJsFunOpenAliCert[0x02] notify data:" + data);
            openAliCert(activity, webView, handlerCode, data);
        }

        return true;
    }

    public final void openAliCert(final Activity activity, final CommonWebView webView, final String handlerCode, String data) {
        UrlInterceptor interceptor = null;
        // The verifier is loaded reflectively and stays null when it is not available.
        try{
            // A class that cannot be found, a failed instantiation, or a class that is not a
            // UrlInterceptor all land in the catch and leave interceptor null.
            Class<?> clazz = Class.forName("com.renvozo.library.account.aliyunverify.AliIdentityVerifier");
            interceptor = (UrlInterceptor) clazz.newInstance();
        }catch (Exception e){
            if(AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE){
                e.printStackTrace();
            }
        }
        // A non-null interceptor means the verifier loaded. In that case the holder event is
        // posted first and the interceptor is called second.
        if (interceptor != null) {
            EventBus.getDefault().post(new WebViewHolder(activity, webView, handlerCode, data));
            interceptor.shouldHandleUrl(activity,webView,handlerCode, data);
        } else {
            // Fallback reply. For example, handler cb gives
            // javascript:WebviewJsBridge.postMessage({handler: cb,support: 0}). A null or empty
            // handler leaves the slot empty instead of printing null.
            final String js = String.format("javascript:WebviewJsBridge.postMessage({handler: %s,support: 0});",TextUtils.isEmpty(handlerCode)?"":handlerCode);
            // The script is queued on the web view with post rather than loaded inline.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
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
