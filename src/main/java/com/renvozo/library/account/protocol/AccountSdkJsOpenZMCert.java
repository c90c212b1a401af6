package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.sdk.internal.core.event.AccountSdkOpenZMCertEvent;
import account.sdk.internal.core.protocol.AccountSdkJsProtocol;
import account.sdk.internal.core.protocol.JsParamsHandler;

import org.json.JSONObject;

/**
 * Same flow as the WZ cert handler, but it forwards biz_no as an AccountSdkOpenZMCertEvent. It
 * logs nothing when the activity is null.
 */
public class AccountSdkJsOpenZMCert extends AccountSdkJsProtocol {

    public AccountSdkJsOpenZMCert() {
        super();
    }

    @Override
    public void handleUri(Uri uri) {

    }

    @Override
    public void handleUriResult(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView cwv) {
        if (activity == null) {
            return false;
        }
        JsParamsHandler zMCertHandler = new JsParamsHandler(activity, cwv, uri);
        final boolean hasHandlerCode = zMCertHandler.hasHandlerCode();
        getParam(uri, "handler");
        if (hasHandlerCode) {
            zMCertHandler.handle(zMCertHandler.new Callback(Model.class) {
                @Override
                public void onReceiveModel(UnProguard model) {
                }

                @Override
                public void onReceiveData(String bizNoJson) {
                    // Stays null if the JSON fails to parse. A missing biz_no key gives an empty
                    // string.
                    String bizNo = null;
                    try {
                        JSONObject jo = new JSONObject(bizNoJson);
                        bizNo = jo.optString("biz_no");
                    } catch (Exception e) {
                        AccountSdkLog.d(e.getMessage());
                    } finally {
                        AccountSdkLog.log("post AccountSdkOpenZMCertEvent1");
                        // Posted from finally, so an event goes out even when parsing fails.
                        t.c.a.c.b().a(new AccountSdkOpenZMCertEvent(activity, cwv, bizNo));
                    }
                }
            });
        } else {
            // Without a handler code, biz_no is taken straight from the uri query.
            String bizNo = getParam(uri, "biz_no");
            AccountSdkLog.log("post AccountSdkOpenZMCertEvent2");
            t.c.a.c.b().a(new AccountSdkOpenZMCertEvent(activity, cwv, bizNo));
        }
        return true;
    }

    public static class Model implements UnProguard {

    }

}
