/*
 * Handles a web page request to open a certification flow, posting an AccountSdkOpenZMCertEvent
 * with a biz_no value on the default EventBus. With a handler, WebAuthAction delivers the page's
 * JSON and biz_no is read from it; without one, biz_no comes from the URI query.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.sdk.internal.core.event.AccountSdkOpenZMCertEvent;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class AccountSdkJsOpenZMCert extends UriAction {

    public AccountSdkJsOpenZMCert() {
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
            // With no activity the request is reported as unhandled and nothing is posted, without
            // logging.
            return false;
        }
        WebAuthAction zMCertHandler = new WebAuthAction(activity, cwv, uri);
        final boolean hasHandlerCode = zMCertHandler.hasHandler();
        getQueryValue(uri, "handler");
        if (hasHandlerCode) {
            zMCertHandler.dispatchParams(zMCertHandler.new ModelCallback(Model.class) {
                @Override
                public void onModelParsed(UnProguard model) {
                }

                @Override
                public void parseAndDeliver(String bizNoJson) {
                    String bizNo = null;
                    try {
                        JSONObject jo = new JSONObject(bizNoJson);
                        bizNo = jo.optString("biz_no");
                    } catch (Exception e) {
                        AccountSdkLog.d(e.getMessage());
                    } finally {
                        AccountSdkLog.log("post AccountSdkOpenZMCertEvent1");
                        EventBus.getDefault().post(new AccountSdkOpenZMCertEvent(activity, cwv, bizNo));
                    }
                }
            });
        } else {
            String bizNo = getQueryValue(uri, "biz_no");
            AccountSdkLog.log("post AccountSdkOpenZMCertEvent2");
            EventBus.getDefault().post(new AccountSdkOpenZMCertEvent(activity, cwv, bizNo));
        }
        return true;
    }

    /**
     * Empty model type handed to ModelCallback; its parsed instance is ignored.
     */
    public static class Model implements UnProguard {

    }

}
