/*
 * Receives a token from the web page and closes the hosting activity with it. Only requests with a
 * handler are served. Their JSON payload must hold an object under "value", and the "token" string
 * inside it is passed to finishWithToken. A request without a handler returns true and does
 * nothing. finishWithToken sets a RESULT_OK result carrying the token when the host is an
 * AccountSdkWebViewActivity, and finishes the activity in every case.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;

import org.json.JSONObject;

public class AccountSdkJsFunLocalstorageset extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, final Activity activity, final CommonWebView view) {
        if (activity == null) {
            return false;
        }
        WebAuthAction action = new WebAuthAction(activity, view, uri);
        boolean isAuth = action.hasHandler();
        String handlerCode = getQueryValue(uri, "handler");
        // A request without a handler has no payload to read, so nothing below runs for it.
        if (isAuth) {
            action.dispatchParams(action.new ModelCallback<AccountSdkJsFunLogin.Model>(AccountSdkJsFunLogin.Model.class) {
                @Override
                public void onModelParsed(AccountSdkJsFunLogin.Model model) {
                }

                @Override
                public void parseAndDeliver(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            // Only the keys are logged, the payload carries the token.
                            AccountSdkLog.debug("------" + jsonObject.names());
                        }
                        // getJSONObject throws when "value" is missing or is not an object; the
                        // catch then logs and the activity keeps running. If only "token" is
                        // missing, optString gives "" and the activity still finishes.
                        String token = jsonObject.getJSONObject("value").optString("token");
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.error("------ token " + (token.isEmpty() ? "empty" : "received"));
                        }
                        finishWithToken(activity, token);
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                }
            });
        }
        return true;
    }

    public final void finishWithToken(Activity activity, String token) {
        // Only an AccountSdkWebViewActivity host receives the token as the ResultToken extra. Any
        // other activity finishes without a result being set.
        if (activity instanceof AccountSdkWebViewActivity) {
            Intent result = new Intent();
            result.putExtra("ResultToken", token);
            activity.setResult(Activity.RESULT_OK, result);
        }
        // Runs whether or not a result was set.
        activity.finish();
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    public static class Model implements UnProguard {
    }
}
