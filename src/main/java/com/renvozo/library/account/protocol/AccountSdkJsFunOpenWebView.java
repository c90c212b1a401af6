/*
 * Opens a web page, requested by the current page, in an AccountSdkWebViewActivity. The parameters
 * come from the JSON payload when a handler exists, otherwise from the query. The "local" flag
 * then chooses between launchWebView with the SDK client id and startWebView. On the startWebView
 * path, a title_bar value of 1 also sets the global AccountConfigReader.enabled flag.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.event.AccountSdkFacade;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.flow.AccountConfigReader;

import org.json.JSONObject;

public class AccountSdkJsFunOpenWebView extends UriAction {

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
        getQueryValue(uri, "handler");
        if (isAuth) {
            // Parsed against AccountSdkJsFunLogin.Model; the fields are taken from the raw JSON in
            // parseAndDeliver.
            action.dispatchParams(action.new ModelCallback<AccountSdkJsFunLogin.Model>(AccountSdkJsFunLogin.Model.class) {
                @Override
                public void onModelParsed(AccountSdkJsFunLogin.Model model) {
                }

                @Override
                public void parseAndDeliver(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Missing keys give "" and 0, so an empty payload leads to startWebView
                        // with an empty url.
                        String url = jsonObject.optString("url");
                        int local = jsonObject.optInt("local");
                        int titleBar = jsonObject.optInt("title_bar");
                        int backingDispatch = jsonObject.optInt("backing_dispatch");
                        openWebPage(activity, url, local, titleBar);
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                }
            });
        } else {
            String url = getQueryValue(uri, "url");
            int local = parseIntOrZero(getQueryValue(uri, "local"));
            int titleBar = parseIntOrZero(getQueryValue(uri, "title_bar"));
            int backingDispatch = parseIntOrZero(getQueryValue(uri, "backing_dispatch"));
            openWebPage(activity, url, local, titleBar);
        }
        return true;
    }

    /**
     * Returns 0 for null, empty or malformed text. For example, "1" gives 1 and "true" gives 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void openWebPage(Activity activity, String url, int local, int titleBar) {
        // Only local 1 uses launchWebView. Any other value, including the default 0, goes to
        // startWebView.
        if (local == 1) {
            AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.getClientId(), url, null);
        } else {
            // title_bar is honoured only on the non-local path. Values other than 1 leave the
            // global flag unchanged rather than resetting it.
            if (titleBar == 1) {
                AccountConfigReader.enabled = true;
            }
            AccountSdkWebViewActivity.startWebView(activity, url, null, -1);
        }
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    /**
     * Empty model: the fields are read from the raw JSON in parseAndDeliver.
     */
    public static class Model implements UnProguard {
    }
}
