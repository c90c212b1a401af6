/*
 * Runs the email registration screen: it collects an email and a password, and keeps the register
 * button enabled only while both are filled in. On create it finishes at once if the intent
 * carries no LoginSession. Otherwise it wires the fields, two fragments and a set of listeners,
 * each given this activity. readInputs refreshes the email and static password fields, and both
 * updateRegisterButton and register read them. register validates the inputs, the network and
 * privacy consent, then sends an async password-strength request whose callback receives a
 * snapshot of the email and password. onActivityResult handles two result pairs: one clears the
 * email field, and the other hands a returned token to RegisterEmailUtil.registerByEmail.
 */
package com.renvozo.library.account.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.RegisterEmailCloseListener;
import account.recent.RegisterEmailHelpListener;
import account.recent.RegisterEmailSwitchListener;
import account.recent.RegisterEmailCheckListener;
import account.recent.RegisterEmailDoneListener;
import account.recent.RegisterEmailFocusRunnable;
import account.recent.RegisterEmailRefreshInvoke;
import account.recent.RegisterEmailNextListener;
import account.recent.RegisterEmailTextWatcher;
import account.recent.EmailPasswordTextWatcher;
import account.agreement.PrivacyAgreementState;
import account.network.StatisticsUtil;
import app.account.flow.RegisterEmailUtil;
import account.login.InputChecker;
import account.login.AppealHelper;
import app.account.span.PasswordLengthFilter;
import account.request.signing.CommonRequestParams;
import app.net.RequestSpec;
import app.net.HttpManager;
import app.locale.DensityUtils;
import app.util.StringHelper;

/**
 * Screen for registering with an email address and password. Pressing register first asks the
 * server whether the password is strong enough, and RegisterEmailUtil.CheckPasswordStrongCallback
 * carries the flow on from there.
 */
public class AccountSdkRegisterEmailActivity extends AccountSdkLoginBaseActivity
        implements View.OnClickListener {

    /**
     * Static, so every instance of this class shares one value that outlives any single screen;
     * each readInputs call overwrites it with the trimmed field text.
     */
    public static String password;
    /**
     * Trimmed email text from the last readInputs call; it stays null until the first read.
     */
    public String email;
    public AccountCustomButton registerButton;
    public AccountSdkClearEditText emailField;
    public AccountSdkClearEditText passwordField;

    public AccountSdkRuleViewModel viewModel;

    public void readInputs() {
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
    }

    public void updateRegisterButton() {
        readInputs();
        // A field holding only spaces trims to "" and counts as empty, so it keeps the button
        // disabled.
        boolean enable = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
        registerButton.onChanged(enable);
    }

    public final void register() {
        hideKeyboard();

        readInputs();
        // The || chain stops at the first failed check, so the network check runs only after the
        // email and password checks pass.
        if (!InputChecker.checkEmail(this, email) || !InputChecker.checkPassword(this, password, false)
            || !AppealHelper.checkNetwork(this, true)) {
            return;
        }

        // Without consent, the view model gets a RegisterEmailRefreshInvoke for this activity and
        // no request is sent on this press.
        if (!PrivacyAgreementState.agreed) {
            viewModel.updateOnAgreeClick(new RegisterEmailRefreshInvoke(this));
            return;
        }

        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L1S1");

        // The callback gets these local copies, so it sees the values as they were at press time
        // even if readInputs runs again before the response.
        String currentEmail = email;
        String currentPassword = password;
        showLoading();
        //校验密码强度
        RequestSpec request = new RequestSpec();
        // The request targets /common/is_password_strong.json with the current password under the
        // key "password"; addSignedParams then adds the common signed parameters to the same
        // request.
        CommonRequestParams.addSignedParams(request, false, "",
                StringHelper.buildRequestParams(new StringBuilder(), "/common/is_password_strong.json", request, "password",
                        currentPassword), false);
        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        RegisterEmailUtil.CheckPasswordStrongCallback callback =
                new RegisterEmailUtil.CheckPasswordStrongCallback(this, currentEmail, currentPassword);
        // The callback is bound to the request before enqueue hands it to the shared client.
        httpManager.bindCallback(request, callback);
        httpManager.enqueue(request, callback, httpManager.client);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request/result pairs are handled and any other result is ignored. The
        // second pair reads the "ResultToken" extra straight from data, so it expects a non-null
        // Intent.
        if (requestCode == 18 && resultCode == 19) {
            emailField.setText("");
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            RegisterEmailUtil.registerByEmail(this, data.getStringExtra("ResultToken"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistics event is sent after the default back handling has run.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L1S3");
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btn_register_email) {
            register();
        }
    }

    @Override
    public int getStackId() {
        // This 8 matches the "8" used in this screen's statistics calls and the stack id passed to
        // PlatformExpandableFragment.
        return 8;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AccountSdkLog.DebugLevel debugLevel = AccountSdkLog.getDebugLevel();
        // FLAG_SECURE blocks screenshots and screen recording of this window, and it is added only
        // when the debug level is NONE.
        if (debugLevel == AccountSdkLog.DebugLevel.NONE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.accountsdk_register_email_activity);
        final LoginSession loginSession = LoginSession.deSerialize(getIntent());
        // Returning here skips all the setup below, so the view fields stay null for this
        // finishing instance.
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        StatisticsUtil.reportFullScreen("8", loginSession.getFromScene(), "C8A1L1");

        final AccountSdkNewTopBar topBar = findViewById(R.id.accountsdk_login_top_bar);

        emailField = findViewById(R.id.et_register_email);
        passwordField = findViewById(R.id.et_register_email_password);
        final CheckBox checkPasswordBox = findViewById(R.id.iv_register_email_password);
        registerButton = findViewById(R.id.btn_register_email);

        //输入框获取焦点
        emailField.setSelection(emailField.getText().length());
        emailField.setFocusable(true);
        emailField.setFocusableInTouchMode(true);
        emailField.requestFocus();

        passwordField.setText("");
        // Replaces any filters set in the layout with a single PasswordLengthFilter built with 16
        // and true.
        passwordField.setFilters(new InputFilter[]{new PasswordLengthFilter(this, 16, true)});
        emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());//设置为密码格式

        emailField.setOnEditorActionListener(new RegisterEmailNextListener(this));
        passwordField.setOnEditorActionListener(new RegisterEmailDoneListener(this));

        // Posting defers the runnable until the message queue runs it, which is after onCreate
        // returns and the view is attached.
        passwordField.post(new RegisterEmailFocusRunnable(this));

        // Scoped to this activity, so register() gets the same view model instance for its consent
        // handling.
        viewModel = new ViewModelProvider(this)
                .get(AccountSdkRuleViewModel.class);
        AccountAgreeRuleFragment agreeRuleFragment = AccountAgreeRuleFragment
                .newInstance(SceneType.FULL_SCREEN,
                        "8",
                        "C8A1L3",
                        "C8A2L3S1",
                        "C8A2L3S2",
                        "C8A2L3S3");
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, and
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_agree_rule_content, agreeRuleFragment)
                .commitAllowingStateLoss();

        PlatformExpandableFragment platformFragment =
                PlatformExpandableFragment.newInstance(8, SceneType.FULL_SCREEN, DensityUtils.dp2px(40.0F));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fly_platform_login, platformFragment)
                .commitAllowingStateLoss();

        topBar.setOnBackClickListener(new RegisterEmailCloseListener(this));
        topBar.setOnRightTitleClickListener(new RegisterEmailHelpListener(this));
        findViewById(R.id.btn_login).setOnClickListener(new RegisterEmailSwitchListener(this, loginSession));
        checkPasswordBox.setOnCheckedChangeListener(new RegisterEmailCheckListener(this));
        registerButton.setOnClickListener(this);
        // Sets the initial button state before any watcher is attached; because the password was
        // cleared above, enable is false and the button starts disabled.
        updateRegisterButton();

        // The watchers are added last, so the earlier setText("") on the password field never
        // reaches them.
        emailField.addTextChangedListener(new RegisterEmailTextWatcher(this));
        passwordField.addTextChangedListener(new EmailPasswordTextWatcher(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;
    }

    @Override
    public int getEventId() {
        return 1;
    }

}
