/*
 * Shows a half-screen dialog where the user enters an SMS code sent to a phone number and logs in
 * with it. The phone number and area code come from intent extras, and a VerifyPhoneDialogHelper
 * manages the code input, reporting back through onInputComplete and onInputCleared. Those calls
 * store the entered code and enable or disable the submit button. Pressing submit calls
 * loginBySmsVerify, which posts a signed access-token request. SendCodeCallback and
 * LoginResultCallback reach the activity only through a ReferenceHolder and drop results once it
 * is gone or finishing, and the login callback may rerun the request with a captcha token.
 */
package com.renvozo.library.account.activity.screen.verify;

import java.net.HttpURLConnection;
import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.DialogTheme;
import account.network.StatisticsUtil;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.SceneType;
import app.account.event.ReferenceHolder;
import app.account.event.AccountSdkFacade;
import account.params.NamedValue;
import com.renvozo.library.account.open.AccountLogReport;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import com.renvozo.library.account.tool.LoginTool;
import com.renvozo.library.account.util.AccountSdkLog;
import app.account.flow.CaptchaHelper;
import app.account.flow.JsonUtils;
import app.account.flow.KeyboardUtils;
import account.login.LoginSuccessUtil;
import account.login.SmsLoginUtil;
import account.login.AppealHelper;
import app.account.flow.ShowMessageRunnable;
import com.renvozo.library.account.widget.AccountCustomButton;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 半屏-用户验证手机号码页面
 */
@DialogTheme
public class AccountSdkLoginSmsVerifyDialogActivity extends BaseAccountSdkActivity
        implements VerifyPhoneDialogHelper.Callback {

    /**
     * Read from intent extras in initData and used both for requesting the code and for the login
     * request.
     */
    public String phoneNumber;
    public String areaCode;
    @Nullable
    public VerifyPhoneDialogHelper presenter;
    /**
     * Each callback is replaced on every new request and held here until onDestroy sets it to
     * null.
     */
    public SendCodeCallback sendCodeCallback;
    public LoginTool loginTool;
    public LoginResultCallback loginCallback;
    public AccountCustomButton submitButton;
    /**
     * Holds the complete input reported by the helper, which the submit click sends as
     * verify_code. It is null until onInputComplete runs and is reset by onInputCleared.
     */
    public String captcha = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //上报
        if (savedInstanceState == null) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "1", "C4A1L2");
        }
        presenter = new VerifyPhoneDialogHelper(this, this, true);
        // The content layout must be set before the findViewById below, because the submit button
        // is looked up in this layout.
        presenter.setContentLayout(R.layout.accountsdk_login_verify_phone_with_submit_half_activity);
        submitButton = findViewById(R.id.btn_verify_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S2");
                // The first attempt has no captcha token. A retry from the captcha dialog in
                // LoginResultCallback passes one.
                loginBySmsVerify(AccountSdkLoginSmsVerifyDialogActivity.this, phoneNumber, captcha, null);
            }
        });
    }

    /**
     * 开始登录
     */
    public static void loginBySmsVerify(AccountSdkLoginSmsVerifyDialogActivity activity, String phoneNum, String verifyCode, String captchaToken) {
        // Being static, this is called both from the submit click and from the captcha retry
        // inside LoginResultCallback, with the activity passed in each time.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("login:" + "phoneNum=" + phoneNum);
        }
        // LoginResultCallback hides this loading state in onSuccess3 or onError, but only while
        // the activity is still reachable and not finishing.
        activity.showLoading();
        RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");
        HashMap<String, String> paramMap = CommonRequestParams.buildDefaultParams();
        paramMap.put("client_secret", AccountSdkFacade.getClientSecret());
        paramMap.put("grant_type", "phone_login_by_login_verify_code");
        // The area code is read from the activity field, while the phone number comes from the
        // argument.
        paramMap.put("phone_cc", activity.areaCode);
        paramMap.put("phone", phoneNum);
        paramMap.put("verify_code", verifyCode);
        paramMap.put("login_scene_type", SceneType.HALF_SCREEN.getType());
        // The captcha field is added only on a retry. A null or empty token leaves it out of the
        // request.
        if (!TextUtils.isEmpty(captchaToken)) {
            paramMap.put("captcha", AppealHelper.signCaptcha(captchaToken));
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            // 日志中不输出密钥和验证码
            HashMap<String, String> logParams = new HashMap<>(paramMap);
            logParams.remove("client_secret");
            logParams.remove("verify_code");
            AccountSdkLog.d(logParams.toString());
        }
        CommonRequestParams.addSignedParams(request, false, "", paramMap, false);
        // Each call, retries included, creates a new callback that replaces the previous one in
        // loginCallback.
        activity.loginCallback = new LoginResultCallback(activity, phoneNum, verifyCode);
        HttpManager httpClient = CommonRequestParams.getNetworkClient();
        httpClient.bindCallback(request, activity.loginCallback);
        httpClient.enqueue(request, activity.loginCallback, httpClient.client);
    }

    @Override
    public void onInputCleared() {
        // Clearing the input disables submit, so no partial code can be sent.
        captcha = null;
        submitButton.setEnabled(false);
        submitButton.onChanged(false);
    }

    @Override
    public void onInputComplete(String captcha) {
        this.captcha = captcha;
        submitButton.setEnabled(true);
        submitButton.onChanged(true);
    }

    /**
     * 获取验证码
     */
    @Override
    public void requestVerifyCode() {
        // The listener is kept in sendCodeCallback until onDestroy, and its results go to the
        // helper.
        sendCodeCallback = new SendCodeCallback(this);
        SmsLoginUtil.requestVerifyCode(this, SceneType.HALF_SCREEN, areaCode, phoneNumber, null, "", null, sendCodeCallback);
    }

    /**
     * 退出界面
     */
    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void finish() {
        // The presenter is null until onCreate assigns it, hence the check.
        if (presenter != null) {
            presenter.beforeFinish();
        }
        super.finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        areaCode = intent.getStringExtra("areaCode");
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 验证码服务回调
     */
    public static class SendCodeCallback implements SmsLoginUtil.CaptchaListener {
        /**
         * The second ReferenceHolder argument records whether the activity was not finishing when
         * the callback was built. Each handler returns early if get() yields null, or if
         * allowFinishing() is false and the activity is finishing.
         */
        public final ReferenceHolder<AccountSdkLoginSmsVerifyDialogActivity> activityRef;

        public SendCodeCallback(AccountSdkLoginSmsVerifyDialogActivity activity) {
            activityRef = new ReferenceHolder<>(activity, !activity.isFinishing());
        }

        @Override
        public void onFailed() {
            AccountSdkLoginSmsVerifyDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activityRef.allowFinishing() && activity.isFinishing()) {
                return;
            }
            if (activity.presenter != null) {
                // A failed send is passed to the helper, and onSuccess below passes success to it
                // as onCodeSent.
                activity.presenter.onCodeSendFailed();
            }
        }

        @Override
        public void onSuccess(String areaCode, String mobile, String uid) {
            AccountSdkLoginSmsVerifyDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activityRef.allowFinishing() && activity.isFinishing()) {
                return;
            }
            if (activity.presenter != null) {
                activity.presenter.onCodeSent();
            }
        }
    }

    /**
     * 登录结果回调
     */
    public static class LoginResultCallback extends StringDownloadCallback {
        /**
         * The phone number and code are kept so the captcha retry can resend the same login with a
         * token added.
         */
        public final ReferenceHolder<AccountSdkLoginSmsVerifyDialogActivity> activityRef;
        public final String phoneNumber;
        public final String verifyCode;

        public LoginResultCallback(AccountSdkLoginSmsVerifyDialogActivity activity, String phoneNumber, String verifyCode) {
            this.phoneNumber = phoneNumber;
            this.verifyCode = verifyCode;
            activityRef = new ReferenceHolder<>(activity, !activity.isFinishing());
        }

        @Override
        public void onSuccess3(int responseCode, Map<String, List<String>> headers, String responseBody) {
            AccountSdkLoginSmsVerifyDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activityRef.allowFinishing() && activity.isFinishing()) {
                return;
            }

            // Loading is hidden for any response code before the result is examined.
            activity.hideLoading();

            // A non-200 status is only written to AccountLogReport, with no message shown.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.d("requestLoginBySmsVerify: :" + responseBody);
                }

                try {
                    AccountSdkLoginResponseBean loginResponseBean = JsonUtils.fromJson(responseBody, AccountSdkLoginResponseBean.class);
                    if (loginResponseBean != null) {
                        AccountSdkLoginResponseBean.MetaBean meta = loginResponseBean.getMeta();
                        // Meta code 0 means success. Code 40719 with a message posts it and shows
                        // it on the UI thread. A code that handleLoginError handles goes to that
                        // helper. Any other code with a message is posted and toasted. A null
                        // meta, or an unhandled code with no message, falls through with nothing
                        // shown.
                        if (meta != null && meta.getCode() == 0) {
                            KeyboardUtils.hideSoftInput(activity);
                            // The response object is serialized back to JSON before being handed
                            // to the success action.
                            LoginSuccessUtil.loginSuccessAction(activity, "", JsonUtils.toJson(loginResponseBean.getResponse()), false);
                            // The register_process flag selects which of the two success reports
                            // is sent.
                            if (loginResponseBean.getResponse().isRegister_process()) {
                                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "3", "C4A3L2");
                            } else {
                                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "3", "C4A3L1");
                            }
                        } else if (meta != null && meta.getCode() == 40719 && !TextUtils.isEmpty(meta.getMsg())) {
                            EventBus.getDefault().post(new NamedValue(meta.getMsg()));
                            String str = meta.getMsg();
                            activity.runOnUiThread(new ShowMessageRunnable(activity, str));
                        } else if (meta != null && LoginErrorHelper.handleLoginError(meta.getCode(), meta.getMsg(), activity, //如果已弹出图形验证码则不弹toast
                                new CaptchaHelper.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaResult(String captcha, ImageView imgChangeCaptcha) {
                                        // This reruns the whole login with the same phone number
                                        // and code plus the captcha token, which creates a fresh
                                        // LoginResultCallback.
                                        loginBySmsVerify(activity, phoneNumber, verifyCode, captcha);
                                    }
                                })) {
                            // Code 20162 puts the helper into its error state, whether the error
                            // helper handled it or it fell to the toast branch below.
                            if (activity.presenter != null && meta.getCode() == 20162) {
                                activity.presenter.setErrorState(true);
                            }
                        } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                            EventBus.getDefault().post(new NamedValue(meta.getMsg()));
                            activity.showToast(meta.getMsg(), 0);

                            if (activity.presenter != null && meta.getCode() == 20162) {
                                activity.presenter.setErrorState(true);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A parse failure posts the exception message on EventBus and reports it, but
                    // shows nothing to the user.
                    EventBus.getDefault().post(new NamedValue(e.getMessage()));

                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        e.printStackTrace();
                    }

                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                            AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyActivity#LoginResultCallback#fromJson", e.getMessage());
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyActivity#LoginResultCallback", "error responseCode " + responseCode);
            }
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            // The report and EventBus post happen before the activity checks, so they still run
            // after the activity is gone.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyActivity#LoginResultCallback", e.getMessage());

            EventBus.getDefault().post(new NamedValue(e.getMessage()));

            AccountSdkLoginSmsVerifyDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activityRef.allowFinishing() && activity.isFinishing()) {
                return;
            }

            activity.hideLoading();

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackClick and consumed, so the system never closes the dialog
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void reportClick() {
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S3");
    }

    @Override
    public void onBackClick() {
        // While the helper can step back, back only moves it one step. Otherwise the exit is
        // reported and the dialog closes.
        if (presenter != null && presenter.canGoBack) {
            presenter.goBack();
        } else {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S4");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these fields drops the activity's own hold on the callbacks. Late results are
        // still filtered by their ReferenceHolder checks.
        sendCodeCallback = null;
        loginCallback = null;
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }
}
