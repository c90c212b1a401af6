/*
 * Logs a user in with a token from an external platform and routes the server's answer.
 * requestLogin shows a shared loading dialog, posts the parameters to /oauth/access_token.json,
 * and then lets its callback dismiss the dialog and branch on the response meta code. Success goes
 * through handleNeedVerify or handleLoginSuccess, and handleLoginSuccess either finishes login or
 * opens the bind-phone page via startBind. Other codes lead to a web page, LoginErrorHelper or a
 * toast. startBind registers a BindEventReceiver on the default EventBus, which finishes login or
 * only unregisters when the bind page reports back.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkLoginNeedVerifyBean;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkLog.DebugLevel;
import com.renvozo.library.account.widget.AccountSdkLoadingView;

import sdk.account.lib.core.config.LoginConfig;
import app.account.event.AccountSdkFacade;
import app.account.flow.DeviceLimitTask;
import app.account.flow.JsonUtils;
import app.account.flow.UserHistory;
import app.account.flow.WebRedirectTask;
import account.network.StatisticsUtil;
import account.pagestack.PageStack;
import account.params.ActivityConfig;
import account.params.ActivityFlagHolder;
import app.account.login.stub.EmptyHolderTwo;
import account.params.NamedValue;
import account.params.ActivityFinisher;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import app.account.span.AccountLoadingDialog;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class LoginThirdUtil {
    /**
     * The one loading dialog shared by all requests, or null when none exists.
     */
    public static AccountLoadingDialog loadingDialog; //loading 弹窗控件
    /**
     * Guards the creation and showing of loadingDialog in requestLogin, and the null checks made
     * before its dismissal is posted from the request callbacks.
     */
    public static final Object loadingLock = new Object();

    /**
     * Posts a NamedValue carrying the message on the default EventBus on every call, even for an
     * empty message, then shows a toast only for non-empty text. The toast goes through
     * runOnUiThread, so this may be called from the network callback thread.
     */
    public static void showToast(Activity activity, String toastMsg) {
        EventBus.getDefault().post(new NamedValue(toastMsg));

        //显示 Toast
        if (!TextUtils.isEmpty(toastMsg)) {
            activity.runOnUiThread(new ShowToastTask(activity, toastMsg));
        }
    }

    /**
     * 处理、跳转需要二次验证的情况
     *
     * @param activity 来源 activity，应该是 BaseAccountSdkActivity 的子类，否则跳转不进行
     * @param response 返回的信息体
     * @return true 需要二次验证并处理，false 需要二次验证但未处理（无手机号或来源 activity 类型不对，常规错误提示流程即可）
     */
    public static boolean handleNeedVerify(Activity activity, String response) {
        // Reads phone from the response body and msg and sid from meta. A null bean or missing
        // parts leave phone null, which ends in false. Only a non-empty phone together with a
        // BaseAccountSdkActivity leads to a DeviceLimitTask being posted with msg and sid. If the
        // activity is finishing, nothing is posted but true is still returned, so requestLogin
        // stops without a toast.
        final AccountSdkLoginNeedVerifyBean needVerifyBean = JsonUtils.fromJson(response, AccountSdkLoginNeedVerifyBean.class);
        String phone = null;

        if (needVerifyBean != null && needVerifyBean.getResponse() != null) {
            final AccountSdkLoginNeedVerifyBean.ResponseBean responseBean = needVerifyBean.getResponse();

            if (responseBean != null) {
                responseBean.getPhone_cc();
                phone = responseBean.getPhone();
            }
        }

        String msg = "";
        String sid = null;

        if (needVerifyBean != null && needVerifyBean.getMeta() != null) {
            msg = needVerifyBean.getMeta().getMsg();
            sid = needVerifyBean.getMeta().getSid();
        }

        if (TextUtils.isEmpty(phone)) { //无手机号
            if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                AccountSdkLog.warning("third login sms verify but phone is empty");
            }

            return false;
        } else if (!(activity instanceof BaseAccountSdkActivity)) {
            if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                AccountSdkLog.warning("third login sms verify but illegal activity type " + activity);
            }

            return false;
        }

        final BaseAccountSdkActivity loginActivity = (BaseAccountSdkActivity) activity;

        if (!loginActivity.isFinishing()) {
            loginActivity.runOnUiThread(new DeviceLimitTask(loginActivity, msg, sid));
        }

        return true;
    }

    /**
     * 跳转到绑定手机号页面
     *
     * @param from               来源 activity
     * @param bindUIMode         绑定 UI 模式
     * @param platform           平台
     * @param loginData          登录成功的数据
     * @param captchaListenFlags 当前已登录且 uid 相同
     */
    public static void startBind(Activity from, BindUIMode bindUIMode, String platform, String loginData, boolean captchaListenFlags) {
        // Fills the bind data with the platform and the raw login JSON, and only IGNORE_AND_BIND
        // sets loginOnFinish. CANCEL_AND_BIND is passed on as is, while any other mode goes
        // through LoginConfig.resolveBindUiMode first. A new BindEventReceiver is registered after
        // the bind page is started, so each call adds one more receiver until that receiver gets a
        // bind-page event.
        final AccountSdkBindDataBean dataBean = new AccountSdkBindDataBean();

        dataBean.setPlatform(platform);
        dataBean.setLoginData(loginData);

        if (bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            dataBean.setLoginOnFinish(true);
        }

        AccountSdkLog.debug("loginData bind: " + platform + " " + loginData);

        if (bindUIMode == BindUIMode.CANCEL_AND_BIND) {
            AccountSdkFacade.startBind(from, bindUIMode, dataBean, true);
        } else {
            AccountSdkFacade.startBind(from, LoginConfig.resolveBindUiMode(bindUIMode), dataBean, true);
        }

        //接收绑定页关闭事件
        EventBus.getDefault().register(new BindEventReceiver(from, captchaListenFlags));
    }

    /**
     * @return 返回 true 表示有手机号
     */
    public static boolean userHasPhone(AccountSdkLoginResponseBean responseBean) {
        // Returns false when the response bean, its success body or its user is null; otherwise it
        // returns the user's has_phone flag, which requestLogin turns into the HasPhone or NoPhone
        // statistics label.
        if (responseBean != null && responseBean.getResponse() != null) {
            final AccountSdkLoginSuccessBean success = responseBean.getResponse();
            if (success != null && success.getUser() != null) {
                return success.getUser().getHas_phone();
            }
        }
        return false;
    }

    /**
     * Does nothing for a null successBean. For example, need_phone with a non-empty user phone
     * finishes login at once. need_phone with a null user or an empty phone opens the bind page in
     * CANCEL_AND_BIND mode. bind_phone_suggest alone opens it in IGNORE_AND_BIND mode, and neither
     * flag finishes login directly.
     */
    public static void handleLoginSuccess(Activity from, AccountSdkUserHistoryBean temp, String platform, String loginData, AccountSdkLoginSuccessBean successBean) {
        if (successBean != null) {
            AccountSdkLoginSuccessBean.UserBean userBean = successBean.getUser();
            if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                AccountSdkLog.info("/oauth/access_token.json loginSuccess loginData:" + loginData);
            }
            // True only when a user is logged in and the current id string equals the uid in this
            // response; it is handed to startBind as captchaListenFlags.
            boolean isBindToAnotherUid = AccountSdkFacade.isLoggedIn() && TextUtils.equals(String.valueOf(successBean.getUid()), AccountSdkFacade.getIdEx());

            //need_phone 需要先于 bind_phone_suggest 判断
            if (successBean.isNeed_phone()) { //绑定手机号
                boolean needPhone = userBean == null || TextUtils.isEmpty(userBean.getPhone());
                if (needPhone) { //无手机号，必须绑定
                    // The device login password is stored on the history entry only when an entry
                    // was passed in and the server sent a non-empty value.
                    if (temp != null && !TextUtils.isEmpty(successBean.getDevice_login_pwd())) {
                        temp.setDevicePassword(successBean.getDevice_login_pwd());
                        UserHistory.updateHistoryUser(temp);
                    }

                    //跳转绑定
                    startBind(from, BindUIMode.CANCEL_AND_BIND, platform, loginData, isBindToAnotherUid);
                } else {
                    //有手机号，直接登录
                    LoginSuccessUtil.loginSuccessAction(from, platform, loginData, false);
                }
            } else if (successBean.isBind_phone_suggest()) {
                if (temp != null && !TextUtils.isEmpty(successBean.getDevice_login_pwd())) {
                    temp.setDevicePassword(successBean.getDevice_login_pwd());
                    UserHistory.updateHistoryUser(temp);
                }

                // 提示绑定手机
                startBind(from, BindUIMode.IGNORE_AND_BIND, platform, loginData, isBindToAnotherUid);
            } else {
                LoginSuccessUtil.loginSuccessAction(from, platform, loginData, false);
            }
        }
    }

    /**
     * 去掉密钥和令牌后的参数副本，仅用于日志
     */
    private static HashMap paramsForLog(HashMap params) {
        // Copies the map so that the keys removed for logging stay in the params that are sent.
        // The copy is used for the debug log and for the report on non-200 replies.
        HashMap copy = new HashMap(params);
        copy.remove("client_secret");
        copy.remove("external_token");
        copy.remove("refresh_token");
        return copy;
    }

    /**
     * 请求登录接口
     */
    public static void requestLogin(final Activity activity,
            final PlatformToken platformToken,
            final AccountSdkPlatform platform,
            String captcha) {
        // The activity must be live, because the dialog is built from it and the callbacks post UI
        // work and toasts to it. The request is enqueued, so the method returns before any reply
        // arrives, and the dialog stays up until a callback dismisses it.
        synchronized (loadingLock) {
            // A dialog still showing from an earlier call is reused. Otherwise a new
            // non-cancelable one is built, so the user cannot dismiss it while the request runs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                loadingDialog = new AccountLoadingDialog(activity, R.style.accountsdk_dialog_disable_dim);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                View layout = inflater.inflate(R.layout.accountsdk_login_loading_layout, null);
                AccountSdkLoadingView loadingView = (AccountSdkLoadingView) layout.findViewById(
                        R.id.accountsdk_loading);
                // 开始旋转
                if (!loadingView.running) {
                    loadingView.running = true;
                    loadingView.invalidate();
                    // With no animatorSet, only the running flag and the redraw take effect.
                    if (loadingView.animatorSet != null) {
                        loadingView.animatorSet.start();
                    }
                }

                loadingDialog.loadingView = loadingView;
                loadingDialog.contentView = layout;
                // Clearing the static field on dismiss makes the next requestLogin build a fresh
                // dialog instead of showing a dismissed one.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
            }
            // show is called for both new and reused dialogs.
            loadingDialog.show();
        }
        RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");
        // Default params come first, then the platform token fields; expires_in and refresh_token
        // are taken straight from platformToken.
        final HashMap params = CommonRequestParams.buildDefaultParams();

        params.put("client_secret", AccountSdkFacade.getClientSecret());
        params.put("grant_type", "external_account");
        params.put("platform", platform.getValue());
        params.put("external_token", platformToken.getAccessToken());
        params.put("expires_in", platformToken.getExpiresIn());
        params.put("refresh_token", platformToken.getRefreshToken());
        // A captcha is added only when the caller supplied non-empty text, and then in the form
        // produced by signCaptcha.
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        // yyuid is sent only for the YY_LIVE platform.
        if (platform == AccountSdkPlatform.YY_LIVE) {
            params.put("yyuid", String.valueOf(platformToken.getYyUid()));
        }
        // The association flag is sent only when the SDK config enables allowAssoc.
        if (AccountSdkFacade.config.allowAssoc) {
            //允许手机号关联到其他账号
            params.put("client_config_bind_phone_allow_assoc", "1");
        }
        // The params are logged through paramsForLog, so client_secret, external_token and
        // refresh_token stay out of the log.
        if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
            AccountSdkLog.info("AccountSdkLoginThirdUtil login : \n" + paramsForLog(params)
                    .toString());
        }
        CommonRequestParams.addSignedParams(request, false, "", params, false);

        HttpManager loginThird = HttpManager.getInstance();
        // onSuccess3 branches on the HTTP code itself, and only a 200 reply is parsed.
        StringDownloadCallback callback = new StringDownloadCallback() {
            @Override
            public void onSuccess3(int httpCode, Map<String, List<String>> headers, String src) {
                // Dismissal is posted to the UI thread. The runnable re-reads the static field,
                // because by the time it runs the dialog may already be dismissed and the field
                // cleared.
                synchronized (loadingLock) {
                    if (loadingDialog != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountLoadingDialog loadingDialog2 = loadingDialog;
                                if (loadingDialog2 != null) {
                                    loadingDialog2.dismiss();
                                }
                            }
                        });
                    }
                }
                if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                    AccountSdkLog.debug("onResponse[" + httpCode + "]:" + src);
                }
                // Non-200 replies skip parsing and go to the report branch at the end.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    try {
                        final AccountSdkLoginResponseBean responseBean = JsonUtils
                                .fromJson(src, AccountSdkLoginResponseBean.class);
                        if (responseBean != null) {
                            final AccountSdkLoginResponseBean.MetaBean meta = responseBean.getMeta();

                            // Codes 0 and 44001 share the success path. For 44001,
                            // handleNeedVerify runs first; if it returns false (no phone, or not a
                            // BaseAccountSdkActivity), the reply is still treated as a login
                            // success.
                            if (meta != null && (meta.getCode() == 0 || meta.getCode() == 44001)) {
                                if (meta.getCode() == 44001 && handleNeedVerify(activity, src)) {
                                    return;
                                }

                                // The response body is re-serialized to JSON and passed on as
                                // loginData, both for finishing login and for the bind page.
                                String response = JsonUtils.toJson(responseBean.getResponse());

                                //统计登录成功
                                SceneType sceneType = null;

                                //统计位置：登录成功
                                int topPageTag = PageStack.getCurrentPageTag();
                                // Sets the statistics scene: page tags 9 and 10 give
                                // AD_HALF_SCREEN. Any other tag gives FULL_SCREEN, or HALF_SCREEN
                                // when the activity is a BaseAccountSdkActivity with exitAnimated
                                // set.
                                if (topPageTag == 9 || topPageTag == 10) {
                                    sceneType = SceneType.AD_HALF_SCREEN;
                                } else {
                                    sceneType = SceneType.FULL_SCREEN;
                                    if (activity instanceof BaseAccountSdkActivity) {
                                        if (((BaseAccountSdkActivity) activity).exitAnimated) {
                                            sceneType = SceneType.HALF_SCREEN;
                                        }
                                    }
                                }

                                int typeEvent = responseBean.getResponse().getTypeEvent();
                                boolean hasPhone = userHasPhone(responseBean);
                                String phone = hasPhone ? "HasPhone" : "NoPhone";
                                // typeEvent 1 reports C2A3L2 and 2 reports C2A3L1, both with the
                                // HasPhone or NoPhone label; any other value reports nothing.
                                if (typeEvent == 1) {
                                    StatisticsUtil.reportEvent(sceneType, "2", "3",
                                            "C2A3L2",
                                            phone);
                                } else if (typeEvent == 2) {
                                    StatisticsUtil.reportEvent(sceneType, "2", "3",
                                            "C2A3L1",
                                            phone);
                                }

                                // No history entry is passed, so handleLoginSuccess never stores a
                                // device password on this path.
                                handleLoginSuccess(activity, null, platform.getValue(), response,
                                        responseBean.getResponse());
                            } else if (meta != null && meta.getCode() == 40719 && !TextUtils
                                    .isEmpty(meta.getMsg())) {
                                String msg = meta.getMsg();
                                String appealUrl = AppealHelper.buildPhoneAppealUrl("", "");
                                String sid = meta.getSid();
                                if (!activity.isFinishing()) {
                                    activity.runOnUiThread(new WebRedirectTask(activity, msg, appealUrl, sid));
                                }
                            } else if (meta != null && meta.getCode() == 26083 && !TextUtils
                                    .isEmpty(meta.getMsg())) {
                                // Code 26083 with a message shows that message as a toast and
                                // opens the login protection web page. extra carries sid and
                                // platform, e.g. sid "s1" on platform value "p" gives
                                // "&sid=s1&platform=p".
                                showToast(activity, meta.getMsg());

                                final String extra = "&sid=" + meta.getSid() + "&platform=" + platform.getValue();

                                AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade
                                        .getClientId(), "/index.html#/client/dispatch?action=login_protect_verify", extra);
                            } else {
                                // Any other code is first offered to LoginErrorHelper with a
                                // ThirdPartyCaptchaListener bound to the same token and platform.
                                // When it reports the error handled, nothing more is shown.
                                // Otherwise a non-empty meta message becomes a toast, and a null
                                // meta shows nothing.
                                if (meta != null && LoginErrorHelper
                                        .handleLoginError(meta.getCode(), meta
                                                .getMsg(), activity, new ThirdPartyCaptchaListener(activity, platformToken, platform))) {
                                    return;
                                }

                                if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                                    showToast(activity, meta.getMsg());
                                }
                            }
                        } else {
                            // A body that parses to null is reported with the raw text and
                            // answered with the generic request-error toast.
                            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                                    AccountLogReport.Field.ERROR_INFO,
                                    "LoginThirdUtil#requestLogin", AccountLogReport.fromJsonError(src));
                            showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing or routing the reply, including from
                        // the handlers called above, ends in a report and the generic toast.
                        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                                AccountLogReport.Field.ERROR_INFO,
                                "LoginThirdUtil#requestLogin", AccountLogReport.convert2String(e));
                        showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                } else {
                    // Non-200 replies are reported with the HTTP code and the params without
                    // secrets, then the generic toast is shown.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                            AccountLogReport.Field.ERROR_INFO,
                            "LoginThirdUtil#requestLogin", AccountLogReport.httpCodeError(httpCode) + ", Params:" + paramsForLog(params).toString());
                    showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }

            // Reports the exception and posts the dialog dismissal the same way as onSuccess3. It
            // shows the generic toast only while the activity is not finishing.
            @Override
            public void onError(RequestSpec request, Exception e) {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.ERROR_INFO,
                        "LoginThirdUtil#requestLogin", AccountLogReport.convert2String(e));
                synchronized (loadingLock) {
                    if (loadingDialog != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountLoadingDialog loadingDialog2 = loadingDialog;
                                if (loadingDialog2 != null) {
                                    loadingDialog2.dismiss();
                                }
                            }
                        });
                    }
                }
                if (!activity.isFinishing()) {
                    showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        };
        // The request is enqueued on the shared HttpManager instance with its client, and the call
        // returns without waiting for a reply.
        loginThird.bindCallback(request, callback);
        loginThird.enqueue(request, callback, loginThird.client);
    }

    /**
     * 接收绑定页相关事件，收到后注销自身
     */
    public static class BindEventReceiver {
        /**
         * The activity that opened the bind page, used as the source when login is finished. The
         * receiver lives from startBind until its first bind-page event. Every handler unregisters
         * it, and only a complete ActivityFlagHolder also finishes login.
         */
        public Activity activity;

        public BindEventReceiver(Activity activity, boolean captchaListenFlags) {
            this.activity = activity;
        }

        /**
         * Both primary and secondary must be non-empty; they are passed to loginSuccessAction in
         * the platform and loginData positions. If either is empty, only a warning is logged.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ActivityFlagHolder activityFlag) {
            if (!TextUtils.isEmpty(activityFlag.primary) && !TextUtils.isEmpty(activityFlag.secondary)) { //登录
                if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                    AccountSdkLog.warning("bind page loginOnFinish receive ");
                }

                LoginSuccessUtil.loginSuccessAction(activity, activityFlag.primary, activityFlag.secondary,
                        false);
            } else {
                if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                    AccountSdkLog.warning("bind page loginOnFinish receive null");
                }
            }

            if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                AccountSdkLog.warning("bind page finishActivity " + activity);
            }

            // Unregistering in both cases means a later event of these types no longer reaches
            // this receiver.
            EventBus.getDefault().unregister(this);
        }

        /**
         * This handler and the two below only call EventBus.getDefault().unregister(this); no login happens.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EmptyHolderTwo emptyHolder) {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ActivityConfig activityConfig) {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ActivityFinisher activityFinisher) {
            EventBus.getDefault().unregister(this);
        }
    }
}
