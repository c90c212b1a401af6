/*
 * Static entry point of the account SDK. One shared AccountSdkConfig supplies the client id,
 * secret, base URL, platforms and listeners. Most token getters look up the login bean stored for
 * that client id through AccountLoginHelper and return a field only when the bean passes
 * isBeanValid. State changes go the other way: setOpenAccessToken writes the bean back, and
 * clearLoginState logs out of YY and AccountLoginHelper before posting an ActivityPhoneHolder
 * event. The bind and web-callback helpers send the user to native bind screens or push
 * third-party tokens into the account web page.
 */
package app.account.event;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.bind.AccountQuickBindActivity;
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;
import com.renvozo.library.account.activity.screen.bind.AccountQuickBindDialogActivity;
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.PlatformAction;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.open.livedata.AccountEventLiveData;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.webview.core.CommonWebView;

import account.agreement.PrivacyAgreementState;
import app.account.flow.AccountLoginHelper;
import app.account.flow.LoginConfig;
import app.account.flow.OfflineChecker;
import account.login.QuickLoginUtil;
import app.account.huawei.HuaweiSupport;
import account.params.ActivityPhoneHolder;
import account.request.signing.CommonRequestParams;
import org.greenrobot.eventbus.EventBus;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.tracking.TrackingApplication;
import app.webh5.modular.WebH5Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkFacade {

    public static boolean logEnabled = true;
    /**
     * Volatile so that a write on one thread is seen by checkInit on another; checkInit runs
     * InitTask only while this is false.
     */
    public static volatile boolean initialized = false;
    /**
     * Single config shared by every static method here; its fields are public and are set directly
     * by callers.
     */
    public static final AccountSdkConfig config = new AccountSdkConfig();
    public static final AccountEventLiveData accountEventLiveData = new AccountEventLiveData();

    /**
     * Resolves the bind UI mode and clears the stored privacy agreement, then picks a screen. A
     * carrier phone number from QuickLoginUtil leads to the quick bind pages, otherwise the manual
     * phone entry pages are used; overlay true opens the full activity and false opens the dialog
     * activity.
     */
    public static void startBind(final Activity activity, BindUIMode bindUIMode, final AccountSdkBindDataBean bean,
                                 boolean overlay) {
        final BindUIMode newBindUIMode = sdk.account.lib.core.config.LoginConfig.resolveBindUiMode(bindUIMode);
        PrivacyAgreementState.setAgreed(false);
        final String phone = QuickLoginUtil.getQuickLoginPhone(activity);
        if (!TextUtils.isEmpty(phone)) {
            // 快速绑定手机页面
            if (overlay) {
                AccountQuickBindActivity.Companion.start(activity, newBindUIMode, bean);
            } else {
                AccountQuickBindDialogActivity.Companion.start(activity, newBindUIMode, bean);
            }
        } else {
            // 输入手机号码绑定页面
            if (overlay) {
                AccountSdkBindActivity.start(activity, bean, null, newBindUIMode);
            } else {
                AccountSdkBindPhoneDialogActivity.startBindPhoneDialog(activity, newBindUIMode, bean);
            }
        }
    }

    /**
     * Reads the bean stored under the current client id; a bean that fails isBeanValid gives ""
     * rather than null, which isLoggedIn relies on.
     */
    public static String getAccessToken() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            return bean.getAccess_token();
        }
        return "";
    }

    /**
     * Same lookup as getAccessToken; 0 stands for no valid login.
     */
    public static long getExpiresAt() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            return bean.getExpires_at();
        }
        return 0;
    }

    /**
     * Null when no custom config has been set.
     */
    @Nullable public static LoginConfig getUser() {
        AccountConfig customConfig = config.customConfig;
        return customConfig == null ? null : customConfig.options;
    }

    public static String getServerUrl() {
        return config.getBaseUrl();
    }

    /**
     * Returns a fresh mutable copy of config.platforms, empty when the array is null or empty, so
     * callers can change the list without touching the config.
     */
    @NonNull public static List<AccountSdkPlatform> getPlatforms() {
        AccountSdkPlatform[] platforms = config.platforms;
        List<AccountSdkPlatform> list = new ArrayList<>(3);
        if (platforms != null && platforms.length > 0) {
            Collections.addAll(list, platforms);
        }
        return list;
    }

    /**
     * Starts from the configured platforms, then appends YY_LIVE when the server configs have yy
     * disabled and HUAWEI when HuaweiSupport reports no support; configs must not be null.
     * Example: platforms [A], yy disabled and Huawei supported gives [A, YY_LIVE].
     */
    @NonNull public static List<AccountSdkPlatform> getPlatformsForConfigs(AccountSdkClientConfigs configs) {
        AccountSdkPlatform[] platforms = config.platforms;
        List<AccountSdkPlatform> list = new ArrayList<>();
        if (platforms != null && platforms.length > 0) {
            Collections.addAll(list, platforms);
        }
        if (!configs.getEnable_yy()) {
            list.add(AccountSdkPlatform.YY_LIVE);
        }
        if (!HuaweiSupport.isHuaweiSupported()) {
            list.add(AccountSdkPlatform.HUAWEI);
        }
        return list;
    }

    public static String getClientId() {
        return config.getClientId();
    }

    public static String getClientSecret() {
        return config.getClientSecret();
    }

    /**
     * Unlike the other getters, this returns null rather than "" when the bean fails isBeanValid;
     * the debug line logs only the call, not the token.
     */
    public static String getOpenAccessToken() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            String accessToken = bean.getOpen_access_token();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("MTAccount getOpenAccessToken");
            }
            return accessToken;
        }
        return null;
    }

    /**
     * Writes the token into the stored bean for the current client id and saves it back; the bean
     * is used without the isBeanValid check that the getters apply.
     */
    public static void setOpenAccessToken(String accessToken) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("MTAccount setOpenAccessToken");
        }
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        bean.setOpen_access_token(accessToken);
        AccountLoginHelper.saveLoginState(bean, getClientId());
    }

    public static TokenStateListener getStatusListener() {
        AccountConfig customConfig = config.customConfig;
        return customConfig == null ? null : customConfig.listener;
    }

    /**
     * Empty string when the bean fails isBeanValid.
     */
    public static String getRefreshToken() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            return bean.getRefresh_token();
        }
        return "";
    }

    /**
     * 0 when the bean fails isBeanValid.
     */
    public static long getRefreshExpiresAt() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            return bean.getRefresh_expires_at();
        }
        return 0;
    }

    public static String getVersion() {
        return "3.3.2";
    }

    /**
     * Empty string when no valid bean is stored; getLoginUid returns this same value.
     */
    public static String getIdEx() {
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        if (AccountLoginHelper.isBeanValid(bean)) {
            return bean.getId_ex();
        }
        return "";
    }

    /** The logged-in user's id (the stored id_ex), "" when nobody is logged in. */
    public static String getLoginUid() {
        return getIdEx();
    }

    public static boolean isOverseas() {
        return false;
    }

    /**
     * Logged in means a non-empty access token, so any bean failing isBeanValid counts as logged
     * out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean hasUserInfo() {
        AccountConfig customConfig = config.customConfig;
        return false;
    }

    public static void requestCheckOffline(OfflineListener callback2) {
        OfflineChecker.requestCheckOffline(callback2);
    }

    /**
     * Base callback for the offline check whose hooks do nothing by default, so callers override
     * only the ones they need.
     */
    public static class OfflineListener {
        public void onCheckFinished() {
            // default is do nothing
        }

        public void onCheckSuccess() {
            // default is do nothing
        }
    }

    /**
     * Queries the age confirmation info for the logged-in user. Without a valid access token it
     * returns at once and never calls the listener. Otherwise it sends the token as the
     * Access-Token header, adds the signed common params and passes the reply to
     * ConfirmAgeResponseHandler.
     */
    public static void requestThirteenCertification(final CertificationListener callback) {
        final AccountSdkConfig config = AccountSdkFacade.config;
        final RequestSpec spec = new RequestSpec();
        AccountSdkLoginConnectBean bean = AccountLoginHelper.getLoginConnectBean(config.getClientId());
        String token = AccountLoginHelper.isBeanValid(bean) ? bean.getAccess_token() : "";
        if (TextUtils.isEmpty(token)) {
            return;
        }
        spec.headers.put("Access-Token", token);
        spec.setUrl(config.getBaseUrl() + "/users/get_confirm_age_info.json");
        CommonRequestParams.addSignedParams(spec, false, token,
            CommonRequestParams.buildCommonParams(config.getClientId()), false);
        final HttpManager manager = CommonRequestParams.getNetworkClient();
        final ConfirmAgeResponseHandler handler = new ConfirmAgeResponseHandler(callback);
        manager.bindCallback(spec, handler);
        manager.enqueue(spec, handler, manager.client);
    }

    /**
     * Runs the SDK init once if it has not run yet, so the config and stored login can be read.
     */
    public static void checkInit() {
        if (!initialized) {
            new InitTask(TrackingApplication.currentApplication).run();
        }
    }

    /**
     * Logs out with from 0, the full-screen scene and no extra; it does nothing when nobody is
     * logged in.
     */
    public static void logout() {
        clearLoginState(0, SceneType.FULL_SCREEN, null);
    }

    public static void setOnPlatformLoginListener(PlatformLoginListener listener) {
        config.setPlatformLoginListener(listener);
    }

    public static void setOnWebAccountListener(WebAccountListener listener) {
        config.setOnWebAccountListener(listener);
    }

    public static void setTopBarMaterialDesignListener(TopBarDesignListener listener) {
        config.setTopBarMaterialDesignListener(listener);
    }

    /**
     * Checks the login first, so calling this while logged out neither logs out of YY nor posts
     * the event. When logged in, the order is YY logout, then stored login cleared, then the
     * ActivityPhoneHolder event carrying from, sceneType and extra to EventBus subscribers.
     */
    public static void clearLoginState(int from, SceneType sceneType, AccountSdkPhoneExtra extra) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("logout");
        }
        final boolean hadBeenLogin = isLoggedIn();
        if (hadBeenLogin) {
            MTYYSDK.logout();
            AccountLoginHelper.logout(true);
            EventBus.getDefault().post(new ActivityPhoneHolder(from, sceneType, extra));
        }
    }

    /**
     * Passes third-party login tokens to the account web page. Action 0 builds a URL to the page's
     * login_callback route and jumps there by setting location.hash; any other action dispatches a
     * JavaScript event with the tokens as object fields.
     */
    public static void loadLoginCallback(final Activity activity, final CommonWebView webView, PlatformToken callback,
                                         final AccountSdkPlatform platform, @PlatformAction int action) {
        final String accessToken = callback.getAccessToken();
        final String refreshToken = callback.getRefreshToken();
        final String expiresIn = callback.getExpiresIn();
        final String platformStr = platform.getValue();

        final String callbackParamStr;
        // Token values are percent-encoded, e.g.
        // external_token=a&refresh_token=b&expires_in=7200&platform=p.
        if (action == 0) {
            StringBuilder params = new StringBuilder(64);
            params.append("external_token=").append(Uri.encode(accessToken));
            params.append("&refresh_token=").append(Uri.encode(refreshToken));
            params.append("&expires_in=").append(Uri.encode(expiresIn));
            params.append("&platform=").append(platformStr);
            callbackParamStr = params.toString();
        } else {
            String params = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("platform", platformStr == null ? "" : platformStr);
                jsonObject.put("external_token", accessToken == null ? "" : accessToken);
                // expires_in and refresh_token are added only when non-empty; action, platform and
                // external_token are always present, with null turned into "".
                if (!TextUtils.isEmpty(expiresIn)) {
                    jsonObject.put("expires_in", expiresIn == null ? "" : expiresIn);
                }
                if (!TextUtils.isEmpty(refreshToken)) {
                    jsonObject.put("refresh_token", refreshToken == null ? "" : refreshToken);
                }
                params = jsonObject.toString();
                // Strips the outer braces so the fields can sit inside the braces written into the
                // dispatchEvent call below. For example, {"action":1,"external_token":"a"} becomes
                // "action":1,"external_token":"a".
                params = params.substring(1, params.length() - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackParamStr = params;
        }

        StringBuilder callBackUrlSb = new StringBuilder();
        String callbackUrl;
        // Local page used as the callback target for action 0.
        String accountWebUrl = WebH5Utils.getModularFilePath("MTAccountWebUI", "index.html");
        // An empty parameter string is replaced by a quoted empty literal, so the built script or
        // URL still has something in the argument slot.
        String callbackParam = TextUtils.isEmpty(callbackParamStr) ? " '' " : callbackParamStr;
        if (action != 0) {
            callBackUrlSb.append("javascript:");
            callBackUrlSb.append("WebviewJsBridge.dispatchEvent('_account_third_party_callback_dispatch_', {");
            callBackUrlSb.append(callbackParam).append("});");
            callbackUrl = callBackUrlSb.toString();
        } else {
            String callbackUrl2 = null;
            if (!TextUtils.isEmpty(callbackUrl2)) {
                callBackUrlSb.append(callbackUrl2);
                callBackUrlSb.append("#/login_callback");
                callBackUrlSb.append("?").append(callbackParam);
                callbackUrl = callBackUrlSb.toString();
            } else if (!TextUtils.isEmpty(accountWebUrl)) {
                callBackUrlSb.append(accountWebUrl);
                callBackUrlSb.append("#/login_callback");
                callBackUrlSb.append("?").append(callbackParam);
                callbackUrl = callBackUrlSb.toString();
            } else {
                callbackUrl = "";
            }
        }

        if (action == 0
            && !URLUtil.isFileUrl(callbackUrl) && !URLUtil.isHttpsUrl(callbackUrl) && !URLUtil.isHttpUrl(callbackUrl)) {
            callbackUrl = "file://" + callbackUrl;
        }
        if (TextUtils.isEmpty(callbackUrl) || !callbackUrl.startsWith("javascript")) {
            StringBuilder builder = new StringBuilder();
            try {
                URL mURL = new URL(callbackUrl);
                String ref = mURL.getRef();
                builder.append("location.hash=").append(JSONObject.quote(ref != null ? ref : ""));
                AccountSdkLog.debug("execute hash jump");
                webView.evaluateJavascript(builder.toString(), null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(callbackUrl);
        }
    }

    /**
     * Prefixes params with & unless it is empty or already starts with one, so "a=1" becomes
     * "&a=1". It then opens the set-password route of the account web page for the current client
     * id.
     */
    public static void openSetPassword(Activity activity, String params) {
        String extra = !TextUtils.isEmpty(params) && !params.startsWith("&") ? "&" + params : params;
        AccountSdkWebViewActivity.launchWebView(activity, config.getClientId(), "/index.html#/client/dispatch?action=set_password",
            extra);
    }
}
