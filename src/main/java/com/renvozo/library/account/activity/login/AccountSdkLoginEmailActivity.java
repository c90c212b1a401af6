/*
 * Email and password login screen. onCreate restores the LoginSession and finishes if there is
 * none. It then prefills the email, clears the password, and wires the IME actions, password
 * visibility, register and help listeners and the text watchers. saveInputs copies the trimmed
 * text into the static AppealHelper.email and password fields. Both updateLoginButtonState and
 * onClick call it before reading those fields. The login button checks the email, then the
 * password, then the network, and only after all three pass calls EmailLoginUtil.emailLogin.
 */
package com.renvozo.library.account.activity.login;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.EmailTextWatcher;
import account.recent.LoginEmailCheckListener;
import account.recent.LoginEmailCloseListener;
import account.recent.LoginEmailDoneListener;
import account.recent.LoginEmailFocusRunnable;
import account.recent.LoginEmailHelpListener;
import account.recent.LoginEmailNextListener;
import account.recent.LoginEmailRegisterListener;
import account.recent.PasswordTextWatcher;
import account.network.StatisticsUtil;
import account.login.EmailLoginUtil;
import account.login.InputChecker;
import account.login.AppealHelper;
import app.account.flow.KeyboardUtils;
import app.account.flow.UserHistory;
import app.account.span.PasswordLengthFilter;
import app.locale.DensityUtils;

public class AccountSdkLoginEmailActivity extends AccountSdkLoginBaseActivity implements View.OnClickListener {

    public AccountSdkClearEditText emailEditText;

    public AccountSdkClearEditText passwordEditText;

    public AccountCustomButton loginButton;

    /**
     * Static, so the trimmed password from the last saveInputs call outlives this activity
     * instance.
     */
    public static String password;

    /**
     * A separate flag from the quick-login screen's flag. It shows the email tip once while it
     * stays set.
     */
    public static boolean lastLoginTipShown = false;
    /**
     * Assigned only when the recent user's email matches, so it can stay null.
     */
    public TextView lastLoginTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At any other debug level, screenshots of this screen stay allowed.
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//启用防截屏功能
        }
        setContentView(View.inflate(this, R.layout.accountsdk_login_email_activity, null));

        // Views are bound before the session check. An early finish therefore leaves them without
        // listeners.
        AccountSdkNewTopBar accountSdkNewTopBar = findViewById(R.id.accountsdk_login_top_bar);
        emailEditText = findViewById(R.id.et_login_email);
        passwordEditText = findViewById(R.id.et_login_email_password);
        CheckBox ivPasswordVisibility = findViewById(R.id.iv_login_email_password);
        loginButton = findViewById(R.id.btn_login_email);

        LoginSession loginSession = LoginSession.deSerialize(getIntent());

        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        StatisticsUtil.reportFullScreen("9",loginSession.getFromScene(),"C9A1L1");
        // The session's email wins. Otherwise the static AppealHelper.email restores the address
        // typed on an earlier visit.
        if (!TextUtils.isEmpty(loginSession.getEmail())) {
            emailEditText.setText(loginSession.getEmail());
        } else {
            emailEditText.setText(AppealHelper.email);
        }
        // Puts the cursor after the prefilled text.
        emailEditText.setSelection(emailEditText.getText().length());
        AccountSdkUserHistoryBean recent = UserHistory.getRecentUser();
        // The comparison uses the static AppealHelper.email, not the field's text. A prefill taken
        // from the session does not count toward the tip until saveInputs runs.
        if (recent != null && !TextUtils.isEmpty(recent.getEmail()) && recent.getEmail().equals(AppealHelper.email)) {
            lastLoginTip = findViewById(R.id.tv_last_login_tip);
            lastLoginTip.setText(getResources().getString(R.string.accountsdk_last_login_email));
            // The tip text is set every time, but it is made visible only on the first match.
            if (!lastLoginTipShown) {
                lastLoginTipShown = true;
                lastLoginTip.setVisibility(View.VISIBLE);
            }

        }
        // The password field always starts empty, even though the static password may still hold
        // an earlier value.
        passwordEditText.setText("");
        // The filter is built with 16 and true.
        passwordEditText.setFilters(new InputFilter[]{new PasswordLengthFilter(this, 16, true)});
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEditText.setOnEditorActionListener(new LoginEmailNextListener(this));
        passwordEditText.setOnEditorActionListener(new LoginEmailDoneListener(this));

        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        // Posting defers the runnable until after the current UI message, once the view is
        // attached.
        passwordEditText.post(new LoginEmailFocusRunnable(this));

        // The first argument, 7, matches the value that getStackId returns.
        PlatformExpandableFragment platformFragment = PlatformExpandableFragment.newInstance(7, SceneType.FULL_SCREEN, DensityUtils.dpToPx(40.0F));
        getSupportFragmentManager().beginTransaction().replace(R.id.fly_platform_login, platformFragment).commitAllowingStateLoss();

        accountSdkNewTopBar.setOnBackClickListener(new LoginEmailCloseListener(this));
        accountSdkNewTopBar.setOnRightTitleClickListener(new LoginEmailHelpListener(this));

        findViewById(R.id.btn_register).setOnClickListener(new LoginEmailRegisterListener(this, loginSession));

        ivPasswordVisibility.setOnCheckedChangeListener(new LoginEmailCheckListener(this));

        loginButton.setOnClickListener(this);

        // Runs before the watchers are added. Its saveInputs call overwrites AppealHelper.email
        // with the prefilled text.
        updateLoginButtonState();

        emailEditText.addTextChangedListener(new EmailTextWatcher(this));
        passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));

    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;
    }

    /**
     * The session travels in the intent extras and is read back by LoginSession.deSerialize in
     * onCreate.
     */
    public static void start(Context context, @NonNull LoginSession loginSession) {
        Intent intent = new Intent(context, AccountSdkLoginEmailActivity.class);
        loginSession.serialize(intent);
        if (!(context instanceof Activity)) {//非 Activity 的 Context 启动时需要此 flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN,"9","2","C9A2L1S3");
    }

    public void saveInputs() {
        AppealHelper.email = emailEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
    }

    /**
     * The button is enabled only when both trimmed values are non-empty. A password of only spaces
     * leaves it disabled.
     */
    public void updateLoginButtonState() {
        saveInputs();
        boolean buttonEnabled = !TextUtils.isEmpty(AppealHelper.email)
                && !TextUtils.isEmpty(password);
        loginButton.onChanged(buttonEnabled);
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_email) {
            //隐藏虚拟键盘
            hideKeyboard();
            SceneType type = SceneType.FULL_SCREEN;
            StatisticsUtil.reportAd(type,"9","2","C9A2L1S1");
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                focusedView.clearFocus();
                KeyboardUtils.hideSoftInputForView(this, focusedView);
            }

            // Refreshes the static fields so the checks see the latest text.
            saveInputs();
            // Each check returns on the first failure, in this order: email, password, network.
            if (!InputChecker.checkEmail(this, AppealHelper.email)) return;
            if (!InputChecker.checkPassword(this, password, true)) return;
            if (!AppealHelper.checkNetwork(this, true)) return;

            //发起登录
            EmailLoginUtil.emailLogin(this, AppealHelper.email, password, "", null, type);
        }
    }

    @Override
    public int getStackId() {
        // Stack id 7, the same value given to the platform fragment.
        return 7;
    }
}
