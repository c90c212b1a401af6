/*
 * Closes the current web page and sends the user into the login flow. With a handler it waits for
 * the JSON payload to parse; without one it reads the query. Both paths then call finishLogin,
 * which starts login through LoginRouter and then finishes the activity.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import account.login.LoginRouter;

import org.json.JSONObject;

public class AccountSdkJsFunLogin extends UriAction {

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
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                @Override
                public void onModelParsed(Model model) {
                }

                @Override
                public void parseAndDeliver(String json) {
                    try {
                        // A payload that is not valid JSON throws here, so the activity is neither
                        // routed to login nor finished.
                        JSONObject jsonObject = new JSONObject(json);
                        int isSwitch = jsonObject.optInt("switch");
                        finishLogin(activity);
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                }
            });
        } else {
            int isSwitch = parseIntOrZero(getQueryValue(uri, "switch"));
            finishLogin(activity);
        }
        return true;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, since Integer.parseInt throws
     * NumberFormatException for each.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void finishLogin(Activity activity) {
        // Login is started first and the activity finishes afterwards, so the login screen takes
        // the web page's place.
        LoginRouter.startLoginWithBuilder(activity, null, false);
        activity.finish();
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    /**
     * Empty model, also used as the parse target by AccountSdkJsFunGetRegisterResponse,
     * AccountSdkJsFunLocalstorageset and AccountSdkJsFunOpenWebView.
     */
    public static class Model implements UnProguard {
    }
}
