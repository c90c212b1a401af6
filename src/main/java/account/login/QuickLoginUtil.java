/*
 * Runs the carrier one-tap login. preGetPhone initialises the operator for the detected carrier
 * ahead of time, and getQuickLoginPhone reads that operator's tag. startQuickLogin asks the
 * carrier for login parameters, and requestQuickLogin exchanges them for an access token.
 * QuickLoginCallback finishes the login when the reply succeeds; on any other reply it resets all
 * carrier operators and shows the failure, either directly or through ShowLoginErrorTask. That
 * task counts failures in the static retryCount and, once the count is high enough, switches from
 * an error message to a dialog offering SMS login.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.LoginSession;

import java.net.HttpURLConnection;
import sdk.account.lib.core.config.LoginConfig;
import account.network.StatisticsUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import app.account.event.AccountSdkFacade;
import app.account.flow.AppUtils;
import app.account.flow.CaptchaHelper;
import app.account.flow.DialogUtil;
import app.account.flow.JsonUtils;
import app.account.flow.MobileOperatorHelper;
import app.account.quicklogin.OperatorCallback;
import app.account.quicklogin.OperatorFactory;
import app.account.quicklogin.OperatorParams;
import app.account.span.ActionDialog;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;
import net.ixrino.NetworkUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickLoginUtil {

    private final static String CM = MobileOperator.CMCC.getOperatorName();
    private final static String TEL = MobileOperator.CTCC.getOperatorName();
    private final static String UNICOM = MobileOperator.CUCC.getOperatorName();

    /**
     * Process-wide failure counter: each ShowLoginErrorTask run adds one, and a value of 3 or more
     * makes it show the SMS login dialog instead of an error. Being static, it carries over
     * between activities and scenes.
     */
    public static int retryCount = 0;

    /**
     * Sends the token request for one carrier login, and otherParams, the carrier-supplied values,
     * must be non-empty. captcha is null on the first attempt and holds the captcha token when the
     * request is re-sent from the captcha callback in QuickLoginCallback. The method returns as
     * soon as the request is enqueued, and the result arrives only through QuickLoginCallback.
     */
    public static void requestQuickLogin(final BaseAccountSdkActivity activity, final SceneType sceneType,
            final MobileOperator mobileOperator, final Map<String, String> otherParams,
            @Nullable final LoginSession loginSession, String captcha) {
        // Empty carrier parameters or a finishing activity end the attempt here. Loading is hidden
        // in both cases, but the toast is shown only while the activity is alive, so a finishing
        // activity gets just the log report.
        if (otherParams == null || otherParams.isEmpty() || activity.isFinishing()) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "LoginQuickUtil#login", "otherParams is null or empty.");
            activity.hideLoading();
            if (!activity.isFinishing()) {
                activity.showToast(activity.getResources().getString(R.string.accountsdk_login_request_error), 0);
            }
            return;
        }
        RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");

        // Order matters: the fixed fields are written first and otherParams is merged last, so a
        // carrier value with the same key, for example platform, replaces the one set here. The
        // captcha field is added only when captcha is non-empty.
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        // client_secret
        params.put("client_secret", AccountSdkFacade.getClientSecret());
        // grant_type
        params.put("grant_type", "phone_login_by_operators");
        // platform
        params.put("platform", mobileOperator.getOperatorName());
        // captcha
        if (!TextUtils.isEmpty(captcha)) {
            // The captcha is sent through AppealHelper.signCaptcha, not as the raw value.
            params.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        // add other params
        params.putAll(otherParams);

        // Runs after every field is in params, so the signed parameters are built from the
        // complete map.
        CommonRequestParams.addSignedParams(request, false, "", params, false);

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            // the client secret is kept out of the log
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("client_secret");
            AccountSdkLog.debug(StringHelper.newStringBufferFrom(">>> Quick Login >> ").append(loggedParams.toString()).toString());
        }

        HttpManager networkClient = CommonRequestParams.getNetworkClient();
        // The callback registers itself with the activity through addRetainedObject in its
        // constructor, before the request is bound and enqueued.
        QuickLoginCallback callback = new QuickLoginCallback(activity, sceneType, loginSession, mobileOperator,
                otherParams);
        networkClient.bindCallback(request, callback);
        networkClient.enqueue(request, callback, networkClient.client);
    }

    /**
     * Receives the token response for one request. The activity is held only weakly, so each UI
     * step first checks that it still exists and is not finishing. The scene, session, operator
     * and the original carrier params are kept so that a captcha challenge can send the same
     * request again.
     */
    public static class QuickLoginCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final SceneType sceneType;
        public final MobileOperator operator;
        @Nullable
        public final LoginSession loginSession;
        /**
         * The carrier parameters of the first request, passed unchanged to requestQuickLogin when
         * a captcha retry re-sends it.
         */
        public final Map<String, String> params;

        public QuickLoginCallback(BaseAccountSdkActivity activity, SceneType sceneType,
                @Nullable LoginSession loginSession, MobileOperator operator, Map<String, String> params) {
            activityRef = new WeakReference<>(activity);
            this.sceneType = sceneType;
            this.operator = operator;
            this.loginSession = loginSession;
            this.params = params;
            // Registers this callback with the activity through addRetainedObject, so activity
            // must be non-null here even though it is then stored weakly.
            activity.addRetainedObject(this);
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                e.printStackTrace();
                AccountSdkLog.debug(">>> Quick Login Result >> " + e.getMessage());
            }
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.ERROR_INFO, "QuickLoginCallback", e.getMessage());

            OperatorFactory.resetAll();

            BaseAccountSdkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.hideLoading();
            activity.runOnUiThread(new ShowLoginErrorTask(activity, sceneType, loginSession));
        }

        @Override
        public void onSuccess3(int responseCode, Map<String, List<String>> responseHeaders, String jsonStr) {
            BaseAccountSdkActivity activity = activityRef.get();
            // Computed once so that every branch below uses the same answer; hideLoading runs only
            // for a live activity.
            boolean activityStillExist = activity != null && !activity.isFinishing();
            if (activityStillExist) {
                activity.hideLoading();
            }
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount(">>> Quick Login Result >> ", jsonStr);
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkLoginResponseBean accountSdkLoginBean = JsonUtils.fromJson(jsonStr,
                            AccountSdkLoginResponseBean.class);
                    if (accountSdkLoginBean != null) {
                        AccountSdkLoginResponseBean.MetaBean meta = accountSdkLoginBean.getMeta();
                        // On success the response object is re-serialised to JSON and handed, with
                        // the operator name, to LoginSuccessUtil. The statistics event then
                        // follows the response's register_process flag: true reports C11A3L1,
                        // false reports C10A3L1.
                        if (meta != null && meta.getCode() == 0) { //success
                            String jsonResponse = JsonUtils.toJson(accountSdkLoginBean.getResponse());
                            LoginSuccessUtil.loginSuccessAction(activity, operator.getOperatorName(), jsonResponse, false);

                            if (accountSdkLoginBean.getResponse().isRegister_process()) {
                                StatisticsUtil.reportEvent(sceneType, "11", "3",
                                        "C11A3L1", MobileOperator.getStaticsOperatorName(operator));
                            } else {
                                StatisticsUtil.reportEvent(sceneType, "10", "3",
                                        "C10A3L1", MobileOperator.getStaticsOperatorName(operator));
                            }
                        } else if (meta != null && meta.getCode() == 40719 && !TextUtils.isEmpty(meta.getMsg())) {
                            EventBus.getDefault().post(new NamedValue(meta.getMsg()));

                            OperatorFactory.resetAll();
                            if (activityStillExist) {
                                String url = AppealHelper.buildPhoneAppealUrl("", "");
                                DialogUtil.showConfirmDialog(activity, meta.getMsg(), url, meta.getSid());
                            }
                        } else if (meta != null
                                && LoginErrorHelper.handleLoginError(meta.getCode(), meta.getMsg(), activity,
                                new CaptchaHelper.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaResult(String tokenCaptchaID, ImageView captchaImageView) {
                                        // Re-enters requestQuickLogin with the same session and
                                        // params, which creates a fresh QuickLoginCallback for the
                                        // new request.
                                        requestQuickLogin(activity, sceneType, operator, params, loginSession, tokenCaptchaID);
                                    }
                                })) {
                            OperatorFactory.resetAll();
                        } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                            EventBus.getDefault().post(new NamedValue(meta.getMsg()));

                            OperatorFactory.resetAll();
                            if (activityStillExist) {
                                activity.showMessage(meta.getMsg());
                            }
                        } else {
                            EventBus.getDefault().post(new NamedValue(""));

                            OperatorFactory.resetAll();
                            if (activityStillExist) {
                                showLoginErrorLater(activity, sceneType, loginSession);
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new NamedValue(""));

                        OperatorFactory.resetAll();
                        if (activityStillExist) {
                            showLoginErrorLater(activity, sceneType, loginSession);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                            AccountLogReport.Field.ERROR_INFO, "QuickLoginCallback#JsonSyntaxException",
                            e.getMessage());
                    e.printStackTrace();
                    EventBus.getDefault().post(new NamedValue(e.getMessage()));

                    OperatorFactory.resetAll();
                    if (activityStillExist) {
                        showLoginErrorLater(activity, sceneType, loginSession);
                    }
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.ERROR_INFO, "QuickLoginCallback",
                        StringHelper.concatStringInt("error responseCode ", responseCode));
                EventBus.getDefault().post(new NamedValue(""));

                OperatorFactory.resetAll();
                if (activityStillExist) {
                    showLoginErrorLater(activity, sceneType, loginSession);
                }
            }
        }
    }

    /**
     * Posts ShowLoginErrorTask through runOnUiThread, so it can be called from network and
     * operator callbacks. The task hides loading and updates retryCount.
     */
    public static void showLoginErrorLater(final BaseAccountSdkActivity activity,
                                           final SceneType sceneType, final LoginSession loginSession) {
        activity.runOnUiThread(new ShowLoginErrorTask(activity, sceneType, loginSession));
    }

    /**
     * Shows a dialog that does not close when the user taps outside it. Confirming opens the SMS
     * login screen with loginSession through SmsLoginDialogListener; cancelling does nothing.
     */
    public static void showQuickLoginDialog(Activity activity, LoginSession loginSession) {
        ActionDialog.Builder builder = new ActionDialog.Builder(activity);
        builder.cancelableOnOutside = false;
        builder.title = activity.getResources().getString(R.string.accountsdk_login_dialog_title);
        builder.content = activity.getResources().getString(R.string.accountsdk_login_quick_dialog_content);
        builder.cancelText = activity.getResources().getString(R.string.accountsdk_cancel);
        builder.confirmText = activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure);
        builder.listener = new SmsLoginDialogListener(activity, loginSession);
        builder.create().show();
    }

    /**
     * 设备号是否与网络侧返回的认证手机号一致
     * @return true表示一致
     */
    public static boolean isSameAsDevicePhone(Context context, String networkPhoneMasked) {
        // Returns false when either value is empty, which includes every case where
        // getQuickLoginPhone skips quick login. The network number is the one whose characters 3
        // to 6 get replaced before it is compared with the device value.
        String deviceMasked = QuickLoginUtil.getQuickLoginPhone(context);
        if (TextUtils.isEmpty(networkPhoneMasked) || TextUtils.isEmpty(deviceMasked)) {
            return false;
        }
        return isSameMaskedPhone(deviceMasked, networkPhoneMasked);
    }

    /**
     * Overwrites indices 3 to 6 of deviceMasked with four asterisks and compares the result
     * exactly with inputPhoneMasked, which is left unchanged. For example, 12345678901 becomes
     * 123****8901 and matches only that string.
     */
    public static boolean isSameMaskedPhone(String inputPhoneMasked, String deviceMasked) {
        if (TextUtils.isEmpty(deviceMasked) || TextUtils.isEmpty(inputPhoneMasked)) {
            return false;
        }
        StringBuilder deviceMaskedStringBuilder = new StringBuilder(deviceMasked);
        deviceMaskedStringBuilder.replace(3, 7, "****");
        return deviceMaskedStringBuilder.toString().equals(inputPhoneMasked);
    }

    /**
     * Returns an empty string from each skip check instead of null. The EU, overseas and disabled
     * cases are checked before the carrier, and a carrier that cannot be determined also yields
     * "". Nothing here initialises an operator; that is done in preGetPhone.
     */
    @NonNull
    public static String getQuickLoginPhone(Context context) {
        // 欧盟 或 未开启快速登录的 或者 海外用户不展示蒙版手机号
        boolean isEu = AppUtils.isEuCountry();
        boolean isAbroad = AccountSdkFacade.isOverseas();
        boolean quickLogin = AccountSdkFacade.config.quickLogin;
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("getQuickLoginPhone start !Condition check => eu=" + isEu + ",abroad=" + isAbroad + ",quickLogin=" + quickLogin);
        }
        if (isEu || isAbroad || !quickLogin) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("Skip use quick login ");
            }
            return "";
        }

        MobileOperator operatorName = MobileOperatorHelper.getMobileOperator(context);
        if (operatorName == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("Skip use quick login ! operator is null ");
            }
            return "";
        }

        // The operator's tag is returned as it stands, with no masking or check applied here.
        String securityPhone = OperatorFactory.getOperator(operatorName).getTag();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.warning("quick login ! securityPhone " + securityPhone);
        }
        return securityPhone;
    }

    /**
     * Starts a login tap. A null operator or a failed network check ends the attempt before
     * loading is shown. Otherwise preLogin fetches the carrier parameters: success forwards them
     * to requestQuickLogin with no captcha, and failure goes to the shared error flow without
     * contacting the server.
     */
    public static void startQuickLogin(final BaseAccountSdkActivity activity,
                                       @Nullable MobileOperator mobileOperator, final SceneType sceneType,
                                       @NonNull final LoginSession loginSession) {
        if (mobileOperator == null) {
            return;
        }
        if (!AppealHelper.checkNetwork(activity, true)) {
            return;
        }
        // Loading shown here is hidden by whichever path ends the attempt: ShowLoginErrorTask, the
        // early return in requestQuickLogin, or QuickLoginCallback.
        activity.showLoading();
        OperatorCallback<OperatorParams> getParamCallback = new OperatorCallback<OperatorParams>() {
            @Override
            public void onSuccess(MobileOperator mobileOperator, OperatorParams result) {
                QuickLoginUtil
                        .requestQuickLogin(activity, sceneType, mobileOperator,
                                result.getParams(), loginSession, null);
            }

            @Override
            public void onError(MobileOperator mobileOperator) {
                showLoginErrorLater(activity, sceneType, loginSession);
            }
        };
        OperatorFactory.getOperator(mobileOperator).preLogin(activity.getApplicationContext(), getParamCallback, true);
    }

    /**
     * 提前获取手机号
     */
    public static void preGetPhone(Context context, int outtime) {
        // Prepares the operator for the current carrier so that getQuickLoginPhone can later read
        // its tag, passing outtime unchanged to the operator's init. Every early exit except the
        // EU or overseas one sets QuickLoginNetworkMonitor.retryOnChange to true.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("preGetPhone start...");
        }
        // 欧盟 或 海外用户不展示蒙版手机号
        if (AppUtils.isEuCountry() || AccountSdkFacade.isOverseas()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("preGetPhone fail ! eu?" + AppUtils.isEuCountry() + ",abroad?" + AccountSdkFacade.isOverseas());
            }
            return;
        }

        MobileOperator mobileOperator = MobileOperatorHelper.resolveMobileOperator(context, true);

        // Starts as false, so a carrier outside the three known ones, or no carrier at all, counts
        // as unsupported. Each branch loads the support flags lazily: loadPlatformSupport runs
        // only while that carrier's flag is still null.
        boolean supportCarrier = false;
        if (MobileOperator.CMCC == mobileOperator) {
            if (LoginConfig.cmccSupported == null) {
                LoginConfig.loadPlatformSupport();
            }
            supportCarrier = LoginConfig.cmccSupported;
        } else if (MobileOperator.CTCC == mobileOperator) {
            if (LoginConfig.ctccSupported == null) {
                LoginConfig.loadPlatformSupport();
            }
            supportCarrier = LoginConfig.ctccSupported;
        } else if (MobileOperator.CUCC == mobileOperator) {
            if (LoginConfig.cuccSupported == null) {
                LoginConfig.loadPlatformSupport();
            }
            supportCarrier = LoginConfig.cuccSupported;
        }
        // The debug message lists all three flags, loading any that are unset. With no carrier
        // detected it reads, for example, "preGetPhone fail !operator null not support
        // cmcc=true,ctcc=true,cucc=true".
        if (!supportCarrier) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringBuilder message = new StringBuilder().append("preGetPhone fail !operator ").append(mobileOperator)
                        .append(" not support cmcc=");
                if (LoginConfig.cmccSupported == null) {
                    LoginConfig.loadPlatformSupport();
                }
                message.append(LoginConfig.cmccSupported.booleanValue()).append(",ctcc=");
                if (LoginConfig.ctccSupported == null) {
                    LoginConfig.loadPlatformSupport();
                }
                message.append(LoginConfig.ctccSupported.booleanValue()).append(",cucc=");
                if (LoginConfig.cuccSupported == null) {
                    LoginConfig.loadPlatformSupport();
                }
                AccountSdkLog.info(message.append(LoginConfig.cuccSupported.booleanValue()).toString());
            }
            QuickLoginNetworkMonitor.retryOnChange = true;
            return;
        }
        // The network is checked only after the carrier is found supported, and both failures set
        // retryOnChange.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            QuickLoginNetworkMonitor.retryOnChange = true;
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning(" preGetPhone fail ! network error ");
            }
            return;
        }
        // Reached only for a supported carrier on an available network.
        OperatorFactory.getOperator(mobileOperator).init(context, outtime);
    }
}
