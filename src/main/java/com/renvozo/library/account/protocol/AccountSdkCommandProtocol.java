/*
 * Maps bridge command hosts sent from web pages to the UriAction classes that handle them, one
 * enum constant per command. A caller resolves a host with setHost, which compares
 * case-insensitively, then asks that constant for its processor, which is created on first request
 * and cached in the constant. Since enum constants live for the whole process, each cached
 * processor and its listener are shared by every page issuing that command; clearCallBack releases
 * the listeners of all created processors at once.
 */
package com.renvozo.library.account.protocol;

import androidx.annotation.Nullable;

import app.account.webview.CloseAction;
import app.account.webview.CallbackAction;
import app.account.webview.EventAction;
import app.account.webview.ExitAction;
import app.account.webview.LogoutAction;
import app.account.webview.ShowFragmentAction;
import app.account.webview.SwitchAccountBridge;
import app.account.webview.UnbindPhoneBridge;
import app.account.webview.UriAction;

import java.lang.ref.WeakReference;

public enum AccountSdkCommandProtocol {
    LOGIN_AUTHORIZATION("accountLoginAuth", AccountSdkJsFunLoginAuth.class),
    LOGIN_CONNECTED("accountLoginConnect", AccountSdkJsFunLoginConnected.class),
    WEBVIEW_TITLE("accountSetWebViewTitle", AccountSdkJsFunWebViewTitle.class),
    ACCOUNT_SWITCH("accountSetTitleBarRightButton", AccountSdkJsFunAccountSwitch.class),
    ACCOUNT_UPDATE("accountUpdateAccountList", AccountSdkJsFunAccountUpdate.class),
    LOGIN_CLOSE_WEBVIEW("accountCloseWebView", CloseAction.class),
    LOGOUT("accountLogout", LogoutAction.class),
    REFRESH_TOKEN("accountRefreshAccessToken", AccountSdkJsFunRefreshToken.class),
    SELECT_COUNTRY_CODE("accountSelectCountryCallingCodes", AccountSdkJsFunSelectCountryCodes.class),
    SELECT_REGION("accountSelectRegion", AccountSdkJsFunSelectRegion.class),
    /**
     * Shares its handler class with SELECT_REGION, but each constant creates and caches its own
     * instance, so a listener on one is not seen by the other.
     */
    SELECT_ADDRESS("accountSelectAddress", AccountSdkJsFunSelectRegion.class),
    SELECT_DATE("accountSelectDate", AccountSdkJsFunSelectDate.class),
    RELOGIN("accountRelogin", ExitAction.class),
    THIRD_AUTH_FAILED("accountThirdPartyAccountAuthFailed", AccountSdkJsThirdAuthFaild.class),
    SHOW_WEBVIEW("accountNeedShowWebView", ShowFragmentAction.class),
    JS_BACK("accountBacking", AccountSdkJsBackContinue.class),
    SAFETY_VERIFIED("accountSafetyVerified", AccountSdkJsSafetyVerified.class),
    SAFETY_VERIFIED_SUBMITED("accountSafetyVerifiySubmited", AccountSdkJsSafetyVerifiySubmited.class),
    SAFETY_VERIFIED_IGNORED("accountSafetyVerifyUserIgnored", EventAction.class),
    ACCOUNT_NOTICE("accountNotice", AccountSdkJsFunAccountNotice.class),
    ACCOUNT_UNBIND_PLATFORM("accountThirdPartyAccountUnbind", AccountSdkThirdPartyAccountUnbind.class),
    ACCOUNT_READY_SHOW_WEBVIEW("accountReadyShowWebView", CallbackAction.class),
    ACCOUNT_OPEN_ALI_CERT("accountOpenAlibabaCloudAuth", AccountSdkJsFunOpenAliCert.class),
    ACCOUNT_LOGIN("accountLogin", AccountSdkJsFunLogin.class),
    ACCOUNT_OPEN_WEBVIEW("accountOpenWebView", AccountSdkJsFunOpenWebView.class),
    ACCOUNT_GET_REGISTERRESPONSE("accountGetRegisterResponse", AccountSdkJsFunGetRegisterResponse.class),
    ACCOUNT_LOCALSTORAGESET("localstorageset", AccountSdkJsFunLocalstorageset.class),
    ACCOUNT_BIND_PHONE("accountOpenBindPhone", AccountSdkJsFunBindPhone.class),
    ACCOUNT_CHANGE_PHONE("accountOpenChangePhone", AccountSdkJsFunChangePhone.class),
    ACCOUNT_UNBIND_PHONE("accountUnBindingPhone", UnbindPhoneBridge.class),
    JS_OPEN_SWITCH_ACCOUNT_LIST("accountOpenSwitchAccountList", SwitchAccountBridge.class)
    ;

    private String mHost;
    /**
     * Instantiated reflectively, so each listed class needs an accessible no-argument constructor.
     */
    private Class<? extends UriAction> mSchemeProcessorCls;
    /**
     * Stays null until getSchemeProcessor succeeds; unbindCallBack skips constants whose handler
     * was never created.
     */
    private UriAction mSchemeProcessor;


    AccountSdkCommandProtocol(String host, Class<? extends UriAction> cls) {
        this.mHost = host;
        this.mSchemeProcessorCls = cls;
    }

    /**
     * Visits every constant, including those whose handler was never created, for which
     * unbindCallBack does nothing.
     */
    public static void clearCallBack() {
        AccountSdkCommandProtocol[] actions = values();
        for (int i = 0, l = actions.length; i < l; i++) {
            actions[i].unbindCallBack();
        }
    }

    /**
     * Returns the first constant whose host equals the argument ignoring case, e.g.
     * "AccountLogout" resolves to LOGOUT; returns null when nothing matches, so callers must check
     * before use. The argument must not be null, since toLowerCase is called on it.
     */
    public static AccountSdkCommandProtocol setHost(String _Host) {
        AccountSdkCommandProtocol[] commandClass = values();
        for (AccountSdkCommandProtocol cls : commandClass) {
            if (cls.mHost.toLowerCase().equals(_Host.toLowerCase())) {
                return cls;
            }
        }
        return null;
    }

    @Nullable
    public UriAction getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        }

        if (mSchemeProcessorCls != null) {
            try {

                // Any constructor failure is caught here; the field then stays null, null is
                // returned, and the next call tries again.
                mSchemeProcessor = mSchemeProcessorCls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mSchemeProcessor;
    }

    /**
     * Clears the listener held by the cached handler but keeps the handler, so the next
     * getSchemeProcessor returns the same instance with no listener attached.
     */
    public void unbindCallBack() {
        if(mSchemeProcessor != null && mSchemeProcessor.listener != null) {
            mSchemeProcessor.listener.clear();
        }
    }
}
