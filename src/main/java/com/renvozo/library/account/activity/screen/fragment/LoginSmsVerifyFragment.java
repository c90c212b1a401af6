/*
 * Runs the half-screen step where the user types an SMS code and logs in with it. The phone and
 * area code come from the fragment arguments. A BindPhonePresenter built in onViewCreated owns the
 * code input and calls back into the BindPhoneView and PresenterCallback methods here, which store
 * the filled code and switch the submit button on or off. Submit calls loginByVerifyCode, which
 * posts the code to the token endpoint; a LoginResultCallback then saves the login or routes the
 * error, and may retry with a captcha. Lifecycle methods resume, pause and release the presenter,
 * and back or close leaves through the HalfScreenHost or finishes the activity.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

import sdk.library.account.core.util.CaptchaDialog;
import sdk.library.account.core.util.JsonUtils;
import sdk.library.account.core.util.KeyboardHelper;
import sdk.library.account.core.util.LoadingController;
import sdk.library.account.core.util.login.CaptchaHelper;
import sdk.library.account.core.util.login.LoginHelper;
import sdk.library.account.core.util.login.SendCodeHelper;
import sdk.library.account.core.ui.screen.view.BindPhoneView;
import sdk.library.account.core.ui.screen.view.HalfScreenHost;
import sdk.library.account.core.ui.screen.presenter.BindPhonePresenter;
import sdk.library.account.core.statistics.StatisticsReporter;
import sdk.library.account.core.event.MessageEvent;
import sdk.library.account.core.network.ErrorHandler;
import sdk.library.account.core.network.RequestHelper;
import sdk.library.account.core.config.ConfigManager;
import sdk.library.account.core.widget.CodeInputView;
import sdk.library.http.core.HttpClient;
import sdk.library.http.core.HttpRequest;
import sdk.library.http.core.callback.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginSmsVerifyFragment extends AccountSdkBaseFragment implements BindPhonePresenter.PresenterCallback, BindPhoneView {
    /**
     * Filled from the "Phone" and "AreaCode" arguments in readArguments; both stay null if the
     * argument bundle is empty.
     */
    public String phone, areaCode;
    public CodeInputView codeInput;
    public AccountCustomButton submitButton;
    /**
     * Stays null until the presenter reports a filled code, and is cleared again by
     * resetVerifyCode, so the submit click sends whatever code was last filled.
     */
    public String verifyCode = null;
    /**
     * Holds only the most recent login request's callback; each call to loginByVerifyCode replaces
     * it.
     */
    public LoginResultCallback loginCallback;
    public SendCodeCallback smsCallback;
    /**
     * Null until onViewCreated builds it, so every lifecycle or callback use checks it first.
     */
    @Nullable
    public BindPhonePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "1", "C4A1L2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accountsdk_sms_verify_dialog_with_submit_fragment, container, false);
        return view;
    }

    @Override
    public void readArguments() {
        Bundle bundle = getArguments();
        // Fields keep their previous values (null on first use) when the bundle carries no
        // entries.
        if (!bundle.isEmpty()) {
            phone = bundle.getString("Phone");
            areaCode = bundle.getString("AreaCode");
        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before detach, and the callback fields are cleared in between
        // so the fragment no longer references the send-code or login callbacks.
        if (presenter != null) {
            presenter.release();
        }
        smsCallback = null;
        loginCallback = null;
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the page becomes visible again and is the host's current page; it
        // refocuses the code field and opens the keyboard, skipped while the activity is
        // finishing.
        if (!hidden) {
            HalfScreenHost host = getScreenHost();
            if (host != null && host.isCurrentPage(this)) {
                if (presenter != null) {
                    final EditText codeInput = presenter.codeInput.getEditText();
                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        codeInput.requestFocus();
                        KeyboardHelper.showKeyboard(activity, codeInput);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HalfScreenHost host = getScreenHost();
        // Resumes the presenter only for the host's current page, matching the current-page check
        // onStop uses when it pauses.
        if (host != null && host.isCurrentPage(this)) {
            if (presenter != null) {
                presenter.resume();
            }
        }
    }

    @Override
    public void reportShown() {
        StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S3");
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        // When the activity is finishing, the presenter is paused whatever page is current;
        // otherwise only the current page pauses it.
        if (activity != null && activity.isFinishing()) {
            if (presenter != null) {
                presenter.pause();
            }
        } else {
            HalfScreenHost host = getScreenHost();
            if (host != null && host.isCurrentPage(this)) {
                if (presenter != null) {
                    presenter.pause();
                }
            }
        }
    }

    @Override
    public void onBack() {
        // The presenter's own back step is used while it allows going back; only after that does
        // back report and close the whole half screen.
        if (presenter != null && presenter.canGoBack) {
            presenter.goBack();
        } else {
            StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S4");
            closeScreen();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the back key is consumed (returns true); any other key returns false so the caller
        // keeps handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            ret = true;
        }
        return ret;
    }

    @Override
    public void closeScreen() {
        HalfScreenHost host = getScreenHost();
        // Without a host, the step cannot close on its own, so the hosting activity is finished
        // instead.
        if (host != null) {
            host.closeHalfScreen();
        } else {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submitButton = view.findViewById(R.id.btn_verify_submit);
        // The presenter needs the activity as a BaseAccountSdkActivity; the cast throws if the
        // fragment sits in another activity type.
        presenter = new BindPhonePresenter((BaseAccountSdkActivity) getActivity(), this, true);
        presenter.bindView(view);
        HalfScreenHost host = getScreenHost();
        // The back icon is shown only when the host asks for it and the presenter's title view
        // exists.
        if (host != null && host.hasBackIcon(this)) {
            // 显示返回按钮图标
            AccountHalfScreenTitleView titleView = presenter.titleView;
            if (titleView != null) {
                titleView.setBackImageResource(R.drawable.accountsdk_mtrl_back_sel);
            }
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "2", "C4A2L2S2");
                // A manual submit carries no captcha; a captcha is only added on the retry path
                // from LoginResultCallback.
                loginByVerifyCode(LoginSmsVerifyFragment.this, phone, verifyCode, null);
            }
        });
    }


    @Override
    public void sendVerifyCode() {
        // Each send creates a new callback and overwrites the field, so only the latest request's
        // callback is kept here.
        smsCallback = new SendCodeCallback();
        SendCodeHelper.sendCode((BaseAccountSdkActivity) getActivity(), SceneType.HALF_SCREEN, areaCode, phone, null, "", null, smsCallback);
    }

    @Override
    public void onVerifyCodeFilled(String verifyCode) {
        this.verifyCode = verifyCode;
        // Enabling both the click state and the style keeps the button's look in step with whether
        // a full code is stored.
        submitButton.setEnabled(true);
        submitButton.setEnabledStyle(true);
    }

    @Override
    public void resetVerifyCode() {
        // Clearing the code and disabling submit together prevents an old code from being sent
        // after the input changes.
        verifyCode = null;
        submitButton.setEnabled(false);
        submitButton.setEnabledStyle(false);
    }

    /**
     * Static so the captcha retry can call it again with the same fragment, phone and code. It
     * shows loading if the activity implements LoadingController.Host; both outcomes of
     * LoginResultCallback hide it again. The area code is read from the fragment, not passed in.
     */
    public static void loginByVerifyCode(final LoginSmsVerifyFragment fragment, String phone, String verifyCode, String captchaCode) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof LoadingController.Host) {
            ((LoadingController.Host) activity).showLoading();
        }
        HttpRequest request = new HttpRequest();
        request.setUrl(ConfigManager.getBaseUrl() + "/oauth/access_token.json");
        java.util.HashMap<String, String> params = RequestHelper.createParams();
        params.put("client_secret", ConfigManager.getClientSecret());
        params.put("grant_type", "phone_login_by_login_verify_code");
        params.put("phone_cc", fragment.areaCode);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("login_scene_type", SceneType.HALF_SCREEN.getType());
        // A captcha is encoded and sent only when the caller supplies a non-empty one; for
        // example, the submit button passes null, so no captcha key is added.
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captcha", CaptchaHelper.encode(captchaCode));
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            // 日志中不输出 client_secret
            HashMap<String, String> logParams = new HashMap<>(params);
            logParams.remove("client_secret");
            AccountSdkLog.d(logParams.toString());
        }
        RequestHelper.prepare(request, false, "", params, false);
        // The inner callback is created on the given fragment so its results reach that fragment's
        // presenter and views, and it remembers phone and code for a captcha retry.
        fragment.loginCallback = fragment.new LoginResultCallback(phone, verifyCode);
        HttpClient client = RequestHelper.getClient();
        LoginResultCallback callback = fragment.loginCallback;
        client.setRequest(request, callback);
        client.enqueue(request, callback, client.defaultConfig);
    }


    public class LoginResultCallback extends HttpCallback {
        public final String phone;
        public final String verifyCode;

        /**
         * Phone and code are kept so a captcha retry can resend exactly the request that was
         * rejected.
         */
        public LoginResultCallback(String phone, String verifyCode) {
            this.phone = phone;
            this.verifyCode = verifyCode;
        }

        @Override
        public void onFailure(HttpRequest request, Exception e) {
            t.e.a.c.b().f(new MessageEvent(e.getMessage()));
            final FragmentActivity activity = getActivity();
            // Loading is hidden before anything else so the spinner is dismissed on every failure
            // path.
            if (activity instanceof LoadingController.Host) {
                ((LoadingController.Host) activity).hideLoading();
            }
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyFragment#LoginResultCallback", e.getMessage());
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int responseCode, Map<String, List<String>> mapHeaders, String responseContent) {
            final FragmentActivity activity = getActivity();
            // Loading is hidden first, so it also goes away on non-200 replies, a null body and
            // parse errors, which show nothing else to the user.
            if (activity instanceof LoadingController.Host) {
                ((LoadingController.Host) activity).hideLoading();
            }
            if (responseCode == 200) {
                try {
                    final AccountSdkLoginResponseBean responseBean = JsonUtils.fromJson(responseContent, AccountSdkLoginResponseBean.class);
                    if (responseBean != null) {
                        final AccountSdkLoginResponseBean.MetaBean meta = responseBean.getMeta();
                        // Meta code 0 means success: the keyboard is closed, the response is saved
                        // as the login, and one of two statistics events is chosen by the
                        // register-process flag.
                        if (meta != null && meta.getCode() == 0) {
                            KeyboardHelper.hideKeyboard(activity);
                            LoginHelper.saveLogin(activity, "", JsonUtils.toJson(responseBean.getResponse()), false);
                            if (responseBean.getResponse().isRegister_process()) {
                                StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "3", "C4A3L2");
                            } else {
                                StatisticsReporter.report(SceneType.HALF_SCREEN, "4", "3", "C4A3L1");
                            }
                        } else if (meta != null && meta.getCode() == 40719 && !TextUtils.isEmpty(meta.getMsg())) {
                            t.e.a.c.b().f(new MessageEvent(meta.getMsg()));
                            showTip(meta.getMsg());
                        } else if (meta != null && ErrorHandler.handle(meta.getCode(), meta.getMsg(), activity, new CaptchaDialog.Listener() {
                            @Override
                            public void onCaptchaInput(String captchaCode, ImageView captcha) {
                                loginByVerifyCode(LoginSmsVerifyFragment.this, phone, verifyCode, captchaCode);
                            }
                        })) {
                            if (presenter != null) {
                                if (meta.getCode() == 20162) {
                                    presenter.showCaptcha(true);
                                }
                            }
                        } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                            t.e.a.c.b().f(new MessageEvent(meta.getMsg()));
                            showError(meta.getMsg(), 0);
                            if (presenter != null) {
                                if (meta.getCode() == 20162) {
                                    presenter.showCaptcha(true);
                                }
                            }

                        }
                    }
                } catch (JsonSyntaxException e) {
                    t.e.a.c.b().f(new MessageEvent(e.getMessage()));
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyFragment#LoginResultCallback#fromJson", e.getMessage());
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Non-200 replies are only reported to the log; no tip or error is shown.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO, "LoginSmsVerifyFragment#LoginResultCallback", "error responseCode " + responseCode);
            }
        }
    }

    /**
     * Forwards send-code progress to the presenter when it exists; the phone, area code and
     * session passed to onSent are not used.
     */
    public class SendCodeCallback implements SendCodeHelper.Callback {
        @Override
        public void onSending() {
            if (presenter != null) {
                presenter.showSending();
            }
        }

        @Override
        public void onSent(String phone, String areaCode, String session) {
            if (presenter != null) {
                presenter.onCodeSent();
            }
        }
    }
}
