/*
 * Handles a successful login response by parsing the raw JSON into a connect bean and a success
 * bean, copying token, user and module-client fields onto the connect bean, and saving the access
 * token in shared preferences. If the response asks for the profile form and the client config
 * does not turn off the SDK profile page, it opens that page and stops. Otherwise it logs out a
 * different current account, saves the login state and history, and reports the result through the
 * account LiveData and EventBus. When the same account is already logged in with the same token,
 * it posts a notifier to the main thread.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.yy.MTYYSDK;

import account.params.ActivityNameHolder;
import account.params.ActivitySubtitle;
import account.params.LoginContext;
import app.account.event.AccountSdkConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.TokenStateListener;
import app.account.event.AccountEvent;
import app.account.flow.AccountLoginHelper;
import app.account.flow.JsonUtils;
import app.account.flow.LoginHistoryStore;
import app.account.flow.OfflineChecker;
import app.account.flow.UserHistory;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录成功后的消息处理
 */
public class LoginSuccessUtil {

    /**
     * @param response 登录响应信息（JSON）
     * @param type     响应中没有platform时使用的登录平台
     */
    public static void loginSuccessAction(@Nullable final Activity activity, String type, String response, boolean fromWebView) {

        // The raw response, tokens included, is written to the log only when debug logging is
        // enabled.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.e(response);
        }

        // The same JSON is parsed into two bean types: the connect bean is changed and saved,
        // while the success bean supplies typeEvent, the access token used for comparison, and the
        // user and history data.
        final AccountSdkLoginConnectBean accountSdkLoginConnectBean = JsonUtils.fromJson(response, AccountSdkLoginConnectBean.class);
        final AccountSdkLoginSuccessBean accountSdkLoginSuccessBean = JsonUtils.fromJson(response, AccountSdkLoginSuccessBean.class);

        // A null success bean returns without a log report, unlike the null connect bean case
        // below.
        if (accountSdkLoginSuccessBean == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.error("login failed. loginResponseBean: null");
            }
            return;
        }

        if (accountSdkLoginConnectBean == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.error("login failed.loginData:" + response);
            }
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO, "loginSuccessAction", StringHelper.concatTwo("connectBean is null.RawData:", response));
            return;
        }

        // The caller's type only fills in a missing or empty platform, so a platform in the
        // response takes precedence.
        if (TextUtils.isEmpty(accountSdkLoginConnectBean.getPlatform())) {
            accountSdkLoginConnectBean.setPlatform(type);
        }

        final int typeEvent = accountSdkLoginSuccessBean.getTypeEvent();
        final JSONObject jsonObject;
        String userInfoNetString = null;
        try {
            // The response is parsed again so the final platform can be written into it, and the
            // resulting string is what the profile page and event payloads receive. A parse
            // failure ends the method with nothing logged or saved.
            jsonObject = new JSONObject(response);
            jsonObject.put("platform", accountSdkLoginConnectBean.getPlatform());
            userInfoNetString = jsonObject.toString();
        } catch (JSONException e) {
            return;
        }

        final String userInfoString = userInfoNetString;

        @Nullable JSONObject jsonObjectSuggestedInfo = jsonObject.optJSONObject("suggested_info");
        if (jsonObjectSuggestedInfo != null) {
            accountSdkLoginConnectBean.setSuggested_info_ex(jsonObjectSuggestedInfo.toString());
        }

        JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
        String userId = null;
        if (jsonObjectUser != null) {
            // optString returns an empty string when "id" is absent, so id_ex becomes empty rather
            // than null for a user object without an id.
            userId = jsonObjectUser.optString("id");
            accountSdkLoginConnectBean.setUser_ex(jsonObjectUser.toString());
            accountSdkLoginConnectBean.setId_ex(userId);
        }

        //统一处理字段信息
        accountSdkLoginConnectBean.setAccess_token(jsonObject.optString("access_token"));
        accountSdkLoginConnectBean.setWebview_token(jsonObject.optString("webview_token"));
        // optLong yields 0 when expires_at is missing or not numeric.
        accountSdkLoginConnectBean.setExpires_at(jsonObject.optLong("expires_at"));

        //设置module_clients
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountSdkLoginSuccessUtil getModuleClientListFromJsonObject：" + jsonObject);
        }
        // Exactly one module client is built from the top-level fields. A missing client_id makes
        // getString throw, and the list is then set to null, not empty, so readers of
        // getModuleClients must handle null.
        List<AccountModuleClientBean> moduleClients = new ArrayList<>();
        try {
            AccountModuleClientBean accountModuleClientBean = new AccountModuleClientBean();
            accountModuleClientBean.setClient_id(jsonObject.getString("client_id"));
            accountModuleClientBean.setAccess_token(jsonObject.optString("access_token", null));
            accountModuleClientBean.setRefresh_token(jsonObject.optString("refresh_token", null));
            accountModuleClientBean.setExpires_at(jsonObject.optLong("expires_at", 0));
            accountModuleClientBean.setRefresh_time(jsonObject.optLong("refresh_time", 0));
            accountModuleClientBean.setRefresh_expires_at(jsonObject.optLong("refresh_expires_at", 0));

            moduleClients.add(accountModuleClientBean);
        } catch (Exception e) {
            e.printStackTrace();
            moduleClients = null;
        }
        accountSdkLoginConnectBean.setModuleClients(moduleClients);
        // Worked cases: if the platform is non-null after the fill-in above, the value is 3; with
        // no platform and typeEvent 1 it is 2; otherwise it is 1. The value is passed as
        // profile_type to the profile page.
        int loginType = 0;//资料页的profile_type
        if (accountSdkLoginConnectBean.getPlatform() != null) {
            //三方登录
            loginType = 3;
        } else if (typeEvent == 1) {
            loginType = 2;
        } else {
            loginType = 1;
        }
        //重置账户
        OfflineChecker.pendingUid = "";
        //重置用户状态
        TokenStateListener statusListener = AccountSdkFacade.getStatusListener();
        // An existing status listener that reports itself invalid is cleared before the new login
        // is handled.
        if (statusListener != null && !statusListener.isValid()) {
            statusListener.clear();
        }

        //控制是否需要展示个人信息页逻辑
        AccountSdkJsFunGetRegisterResponse.emptyString = null;
        // This flag decides whether the method stops after opening the profile page.
        boolean show_user_info_form = false;
        if (!TextUtils.isEmpty(userInfoString)) {
            try {
                JSONObject jsonObject1 = new JSONObject(userInfoNetString);
                //保存accesstoken
                Context context = TrackingApplication.currentApplication;
                String accessToken = jsonObject1.optString("access_token");
                // The token is written before any early return, so it is saved even when the
                // profile page is shown. TrackingApplication.currentApplication must already be
                // set, or this call fails.
                SharedPreferences.Editor editor = context.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE).edit();
                editor.putString("PREFERENCES_KEY_TEMP_ACCESSTOKEN", accessToken);
                editor.apply();
                show_user_info_form = jsonObject1.optBoolean("show_user_info_form");
                AccountSdkConfig accountSdkConfig = AccountSdkFacade.config;
                Boolean use_sdk_profile = AccountSdkClientConfigs.getInstance().getUse_sdk_profile();
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.d("AccountSdkLogin showUserInfo show_user_info_form:" + show_user_info_form + " , use_sdk_profile=" + use_sdk_profile);
                }
                // A null use_sdk_profile counts as enabled, and only an explicit false suppresses
                // the page. For example, show true with use null opens the page, while show true
                // with use false resets the flag and login continues.
                if (show_user_info_form && (use_sdk_profile == null || use_sdk_profile)) {
                    String queryParams = "&profile_type=" + loginType;
                    // The static field is set to null at the start of every call and set to the
                    // enriched JSON only on this path.
                    AccountSdkJsFunGetRegisterResponse.emptyString = userInfoString;
                    String relightUrl = "/index.html#/client/dispatch?action=profile";
                    // Falls back to the application context when no activity was passed in.
                    AccountSdkWebViewActivity.launchWebView(activity == null ? TrackingApplication.currentApplication : activity, AccountSdkFacade.getClientId(), relightUrl, queryParams);
                } else {
                    show_user_info_form = false;
                }
            } catch (JSONException e) {
                show_user_info_form = false;
            }
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d(">>>> loginSuccessAction ! showUserInfo=" + show_user_info_form);
        }

        // After the profile page opens, the method returns before any logout, login-state save,
        // history update or event post.
        if (show_user_info_form) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.error("需要先完善下资料页");
            }
            return;
        }

        //如果当前已经登录但是又有了新的access_token,我们认为是切换了账号,需要注销当前账号的一些东西,并且之后要发登陆的回调
        boolean isLoggedIn = AccountSdkFacade.isLoggedIn();
        // A switch means someone is logged in and the stored access token differs from the new
        // one. The same user logging in again with an identical token is not treated as a switch.
        boolean switchAccount = isLoggedIn && !TextUtils.equals(AccountSdkFacade.getAccessToken(), accountSdkLoginSuccessBean.getAccess_token());
        if (switchAccount && AccountSdkFacade.isLoggedIn()) {
            // Both logouts run before saveLoginState, so the old account is cleared before the new
            // state is written.
            MTYYSDK.Companion.logout();

            //退出当前账号
            AccountLoginHelper.logout(false);
        }

        //手动添加token
        AccountLoginHelper.saveLoginState(accountSdkLoginConnectBean, AccountSdkFacade.getClientId());
        //手动设置登录历史
        if (accountSdkLoginSuccessBean.getUser() != null) {
            // History is added only when the response carried a user object, but the success bean
            // is recorded in the login store in every case.
            UserHistory.addUserToHistory(accountSdkLoginSuccessBean.getUser(), accountSdkLoginConnectBean.getPlatform(), accountSdkLoginSuccessBean.getDevice_login_pwd());
        }
        LoginHistoryStore.saveLoginSuccess(accountSdkLoginSuccessBean);

        // isLoggedIn was read before saveLoginState, so it reflects the state before this login. A
        // fresh login or a switch posts events, and a repeat login with the same token takes the
        // else branch.
        if (!isLoggedIn || switchAccount) {
            Boolean use_sdk_profile = AccountSdkClientConfigs.getInstance().getUse_sdk_profile();
            if (!TextUtils.isEmpty(userInfoString) && (use_sdk_profile == null || use_sdk_profile)) {
                show_user_info_form = jsonObject.optBoolean("show_user_info_form", false);
            }

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLoginConnectBean clientBean;
                // The access token is never printed, only masked as "***" when present.
                AccountSdkLog.d(">>>> loginSuccessAction ! switchAccount " + switchAccount + ", AccessToken=" + (TextUtils.isEmpty(AccountSdkFacade.getAccessToken()) ? "" : "***") + ", UserMessage=" + (AccountLoginHelper.isBeanValid(clientBean = AccountLoginHelper.getLoginConnectBean(AccountSdkFacade.config.getClientId())) ? clientBean.getUser_ex() : ""));
            }

            // A switch takes precedence over typeEvent. Each branch posts the same payload to the
            // LiveData, whose postValue delivers later on the main thread, and to EventBus.
            if (switchAccount) {
                //回调给页面
                LoginContext loginContext = new LoginContext(activity, accountSdkLoginConnectBean.getPlatform(), userInfoString, null);
                AccountSdkFacade.accountEventLiveData.postValue(new AccountEvent(6, loginContext));
                //最终登录结果
                EventBus.getDefault().post(loginContext);
            } else if (typeEvent == 2) {
                ActivitySubtitle activitySubtitle = new ActivitySubtitle(activity, accountSdkLoginConnectBean.getPlatform(), userInfoString, null);
                AccountSdkFacade.accountEventLiveData.postValue(new AccountEvent(1, activitySubtitle));
                //最终登录结果
                EventBus.getDefault().post(activitySubtitle);
            } else {
                ActivityNameHolder activityNameHolder = new ActivityNameHolder(activity, accountSdkLoginConnectBean.getPlatform(), userInfoString, null);
                AccountSdkFacade.accountEventLiveData.postValue(new AccountEvent(0, activityNameHolder));
                //最终登录结果
                EventBus.getDefault().post(activityNameHolder);
            }
        } else {
            // A repeat login with the same token posts no login event and only runs the shared
            // notifier on the main looper.
            new Handler(Looper.getMainLooper()).post(LoginSuccessNotifier.instance);
        }
    }

}
