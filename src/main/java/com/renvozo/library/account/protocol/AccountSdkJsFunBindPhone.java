/*
 * Handles a web page's request to bind a phone number. execute reads the allow_assoc flag from the
 * JSON payload when the request has a handler, or from the URI query when it does not, and
 * startBindPhone then opens one of two bind screens for a logged-in user. The handler query value
 * is kept in the static handlerCode. When the bind screen returns, onActivityResult uses it to
 * build a WebviewJsBridge.postMessage script for the same page callback and loads it into the web
 * view. Because handlerCode is a single static, a later request replaces the handler of an earlier
 * one.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.activity.bind.AccountQuickBindActivity;
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.event.AccountSdkFacade;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import account.login.QuickLoginUtil;
import account.agreement.PrivacyAgreementState;
import sdk.account.lib.core.config.LoginConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AccountSdkJsFunBindPhone extends UriAction {

    /**
     * Shared by execute and the static script builders. Every execute overwrites it from the
     * handler query parameter before either branch runs, so it is already set when the activity
     * result arrives.
     */
    public static String handlerCode;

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
        handlerCode = getQueryValue(uri, "handler");
        // hasHandler selects where the parameters come from: the delivered JSON payload, or the
        // plain query string.
        if (isAuth) {
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {

                @Override
                public void onModelParsed(Model model) {
                }

                @Override
                public void parseAndDeliver(String model) {
                    try {
                        JSONObject jsonObject = new JSONObject(model);
                        String from = jsonObject.optString("from");
                        // optInt yields 0 when allow_assoc is absent, which matches the 0 default
                        // of parseIntOrZero on the query path.
                        int allowAssoc = jsonObject.optInt("allow_assoc");
                        startBindPhone(activity, view, allowAssoc);
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                }
            });
        } else {
            String from = getQueryValue(uri, "from");
            int allowAssoc = parseIntOrZero(getQueryValue(uri, "allow_assoc"));
            startBindPhone(activity, view, allowAssoc);
        }
        return true;
    }

    /**
     * Returns 0 for null, empty or non-numeric text because Integer.parseInt throws
     * NumberFormatException for all three. For example, "1" gives 1, while "yes" gives 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void startBindPhone(Activity activity, CommonWebView view, int allowAssoc){
        // Only the value 1 changes the global config. Any other value leaves allowAssoc as it was
        // and does not clear it.
        if (allowAssoc == 1) {
            AccountSdkFacade.config.allowAssoc = true;
        }
        // The bind screen reaches the web view through a weak reference, so it does not keep the
        // view alive.
        AccountSdkBindActivity.webViewReference = new WeakReference<>(view);
        BindUIMode bindUIMode = BindUIMode.CANCEL_AND_BIND;
        // When no user is logged in, no screen opens, yet execute still returns true.
        if (AccountSdkFacade.isLoggedIn()) {
            PrivacyAgreementState.initAgreement(false);
            // The CANCEL_AND_BIND default is passed to LoginConfig.resolveBindUiMode, and both
            // screens receive its result.
            BindUIMode resolveBindUiMode = LoginConfig.resolveBindUiMode(bindUIMode);
            // If this device has no quick-login phone, the full bind screen opens with an empty
            // data bean. Otherwise the quick bind screen is used.
            if (TextUtils.isEmpty(QuickLoginUtil.getQuickLoginPhone(activity))) {
                AccountSdkBindActivity.start(activity, new AccountSdkBindDataBean(), null,
                        resolveBindUiMode);
            } else {
                AccountQuickBindActivity.Companion.start(activity,resolveBindUiMode,null);
            }
        }
    }

    @Override
    public void onActivityResult(@NonNull Uri uri, @NonNull Activity activity, CommonWebView view, int resultCode, Intent data) {
        // A cancelled or failed bind screen sends nothing back to the page.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A missing extra defaults to -1. Only a positive country code selects a script, and a
        // direct phone takes precedence over an associated phone.
        int phoneCC = data.getIntExtra("phone_cc", -1);
        String phone =  data.getStringExtra("phone");
        int assocPhoneCC = data.getIntExtra("assoc_phone_cc", -1);
        String assocPhone =  data.getStringExtra("assoc_phone");
        int assocUid = data.getIntExtra("assoc_uid", -1);
        String js = null;
        if (phoneCC > 0) {
            js = buildPhoneScript(phoneCC, phone);
        } else if (assocPhoneCC > 0) {
            js = buildAssocPhoneScript(assocPhoneCC, assocPhone, assocUid);
        }
        // If neither country code is positive, js stays null and the page gets no callback.
        if (js != null) {
            view.loadUrl(js);
        }
    }

    /**
     * Builds a javascript: URL with the handler inserted as a bare script expression and the phone
     * escaped by JSONObject.quote. For example, handler cb, phoneCC 86 and phone "123" give
     * {handler: cb,data:{"phone":"123","phone_cc":86}}.
     */
    public static String buildPhoneScript(int phoneCC, String phone) {
        // A null handler would concatenate as the text null, so both null and empty are normalised
        // to "" before the script is built.
        if (TextUtils.isEmpty(AccountSdkJsFunBindPhone.handlerCode)) {
            AccountSdkJsFunBindPhone.handlerCode = "";
        }
        return "javascript:WebviewJsBridge.postMessage({handler: " + AccountSdkJsFunBindPhone.handlerCode
                + ",data:{\"phone\":" + JSONObject.quote(phone) + ",\"phone_cc\":" + phoneCC + "}});";
    }

    /**
     * Same shape as buildPhoneScript but with the assoc_phone, assoc_uid and assoc_phone_cc keys.
     * The int uid from onActivityResult widens to long and is -1 when the extra was absent.
     */
    public static String buildAssocPhoneScript(int phoneCC, String phone, long uid) {
        if (TextUtils.isEmpty(AccountSdkJsFunBindPhone.handlerCode)) {
            AccountSdkJsFunBindPhone.handlerCode = "";
        }
        return "javascript:WebviewJsBridge.postMessage({handler: " + AccountSdkJsFunBindPhone.handlerCode
                + ",data:{\"assoc_phone\":" + JSONObject.quote(phone) + ",\"assoc_uid\":" + uid
                + ",\"assoc_phone_cc\":" + phoneCC + "}});";
    }

    @Override
    public void onCleanup(Uri uri) {
    }

    /**
     * Empty model: the payload is read from the raw JSON in parseAndDeliver instead.
     */
    public static class Model implements UnProguard {
    }
}
