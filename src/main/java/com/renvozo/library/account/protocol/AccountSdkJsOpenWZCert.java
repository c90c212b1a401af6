/*
 * Handles a web page request to open a certification flow by turning it into an
 * AccountSdkOpenWZCertEvent posted on the default EventBus. With a handler, execute asks
 * WebAuthAction for the page's parameters through a callback and reads data from the returned
 * JSON. With no handler, it reads data straight from the URI query. The handler query value is
 * also kept in a static field.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.sdk.internal.core.event.AccountSdkOpenWZCertEvent;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class AccountSdkJsOpenWZCert extends UriAction {

    /**
     * Overwritten by each execute call, so it holds the handler value of the latest request across
     * all instances.
     */
    public static String handlerCode;

    public AccountSdkJsOpenWZCert() {
        super();
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView cwv) {
        if (activity == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.log(">>> AccountSdkJsOpenWZCert fail! activity is null ");
            }
            // Returning false signals that the request was not handled, and no event is posted.
            return false;
        }
        WebAuthAction zMCertHandler = new WebAuthAction(activity, cwv, uri);
        final boolean hasHandlerCode = zMCertHandler.hasHandler();
        handlerCode = getQueryValue(uri, "handler");
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.log(">>> AccountSdkJsOpenWZCert handle code :" + handlerCode + ", hasHandlerCode ?" + hasHandlerCode);
        }
        if (hasHandlerCode) {
            zMCertHandler.dispatchParams(zMCertHandler.new ModelCallback(Model.class) {
                @Override
                public void onModelParsed(UnProguard model) {
                }

                @Override
                public void parseAndDeliver(String dataWebJson) {
                    String data = null;
                    try {
                        JSONObject jo = new JSONObject(dataWebJson);
                        data = jo.optString("data");
                    } catch (Exception e) {
                        AccountSdkLog.d(e.getMessage());
                    } finally {
                        AccountSdkLog.log(">>> AccountSdkJsOpenWZCert[0x01] notify data:" + data);
                        EventBus.getDefault().post(new AccountSdkOpenWZCertEvent(activity, cwv, data));
                    }
                }
            });
        } else {
            String data = getQueryValue(uri, "data");
            AccountSdkLog.log(">>> AccountSdkJsOpenWZCert[0x02] notify data:" + data);
            EventBus.getDefault().post(new AccountSdkOpenWZCertEvent(activity, cwv, data));
        }
        return true;
    }

    public static class Model implements UnProguard {

    }

}
