/*
 * Runs the phone registration screen: it collects an area code, a phone number and a password. It
 * follows the same pattern as the email screen: inputs are read into fields, the register button
 * is enabled only when all three are non-empty, and register validates and then sends a
 * password-strength request whose callback gets a snapshot of the inputs. Tapping the area code
 * opens a picker; its result updates both the label and areaCode, and onResume rebuilds the
 * phone-length filter whenever the area code differs from the one last applied. The listeners and
 * fragments are set up in onCreate, each given this activity.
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
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.RegisterPhoneTextWatcher;
import account.recent.PhonePasswordTextWatcher;
import account.recent.RegisterPhoneCloseListener;
import account.recent.RegisterPhoneHelpListener;
import account.recent.RegisterPhoneDoneListener;
import account.recent.RegisterPhoneSwitchListener;
import account.recent.RegisterPhoneRefreshInvoke;
import account.recent.RegisterPhoneNextListener;
import account.recent.RegisterPhoneCheckListener;
import account.recent.PhoneFieldFocusTask;
import account.agreement.PrivacyAgreementState;
import account.network.StatisticsUtil;
import account.login.InputChecker;
import account.login.AppealHelper;
import app.account.flow.SmsVerifyHelper;
import app.account.span.PasswordLengthFilter;
import account.request.signing.CommonRequestParams;
import app.net.RequestSpec;
import app.net.HttpManager;
import app.locale.DensityUtils;
import app.util.StringHelper;

/**
 * Screen for registering with area code, phone number and password. Pressing register first checks
 * password strength, and SmsVerifyHelper.RegisterPhoneCallback continues from there.
 */
public class AccountSdkRegisterPhoneActivity extends AccountSdkLoginBaseActivity implements View.OnClickListener {
    /**
     * Holds the inflated layout; most views are looked up through it, while the top bar and login
     * button are found through the activity.
     */
    public View rootView;
    public AccountSdkClearEditText phoneField;
    public AccountSdkClearEditText passwordField;
    public TextView areaCodeView;
    public AccountCustomButton registerButton;

    /**
     * Area code that the phone-length filter was last built for; it is null until the first
     * onResume.
     */
    public String savedAreaCode;
    /**
     * Area code digits without the "+" prefix, written by readInputs and by a picker result.
     */
    public String areaCode;
    public String phoneNumber;
    /**
     * Static, so every instance shares it; readInputs overwrites it with the trimmed password
     * text.
     */
    public static String password;

    public AccountSdkRuleViewModel viewModel;

    @Override
    public int getStackId() {
        return 6;
    }

    @Override
    public int getEventId() {
        return 1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AccountSdkLog.DebugLevel debugLevel = AccountSdkLog.getDebugLevel();
        if (debugLevel == AccountSdkLog.DebugLevel.NONE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Inflated with a null parent and then set as the content view, so rootView is the top of
        // the screen's hierarchy.
        rootView = View.inflate(this, R.layout.accountsdk_register_phone_activity, null);
        setContentView(rootView);

        final LoginSession loginSession = LoginSession.deSerialize(getIntent());
        // Returning here skips all the setup below, so the view fields stay null for this
        // finishing instance.
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        // This screen's statistics use "1", while getStackId and PlatformExpandableFragment use 6.
        StatisticsUtil.reportFullScreen("1", loginSession.getFromScene(), "C1A1L1");

        final AccountSdkNewTopBar topBar = findViewById(R.id.accountsdk_login_top_bar);

        areaCodeView = rootView.findViewById(R.id.tv_register_phone_areacode);
        phoneField = rootView.findViewById(R.id.et_register_phone_num);
        passwordField = rootView.findViewById(R.id.et_register_password);
        final CheckBox checkPasswordBox = rootView.findViewById(R.id.iv_register_password);
        registerButton = rootView.findViewById(R.id.btn_register);

        //输入框获取焦点
        phoneField.setSelection(phoneField.getText().length());
        phoneField.setFocusable(true);
        phoneField.setFocusableInTouchMode(true);
        phoneField.requestFocus();

        passwordField.setText("");
        // Replaces any filters set in the layout with one PasswordLengthFilter built with 16 and
        // true.
        passwordField.setFilters(new InputFilter[]{new PasswordLengthFilter(this, 16, true)});
        phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());//设置为密码格式

        phoneField.setOnEditorActionListener(new RegisterPhoneNextListener(this));
        passwordField.setOnEditorActionListener(new RegisterPhoneDoneListener(this));

        // Deferred through the view's message queue, so it runs after onCreate returns.
        passwordField.post(new PhoneFieldFocusTask(this));

        viewModel = new ViewModelProvider(this)
                .get(AccountSdkRuleViewModel.class);
        AccountAgreeRuleFragment agreeRuleFragment = AccountAgreeRuleFragment
                .newInstance(SceneType.FULL_SCREEN,
                        "1",
                        "C1A1L5",
                        "C1A2L5S1",
                        "C1A2L5S2",
                        "C1A2L5S3");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_agree_rule_content, agreeRuleFragment)
                .commitAllowingStateLoss();

        PlatformExpandableFragment platformFragment =
                PlatformExpandableFragment.newInstance(6, SceneType.FULL_SCREEN, DensityUtils.dp2px(40.0F));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fly_platform_login, platformFragment)
                .commitAllowingStateLoss();

        topBar.setOnBackClickListener(new RegisterPhoneCloseListener(this));
        topBar.setOnRightTitleClickListener(new RegisterPhoneHelpListener(this));
        findViewById(R.id.btn_login).setOnClickListener(new RegisterPhoneSwitchListener(this, loginSession));
        // The area code label and the register button both go to onClick, which tells them apart
        // by view id.
        areaCodeView.setOnClickListener(this);
        checkPasswordBox.setOnCheckedChangeListener(new RegisterPhoneCheckListener(this));
        registerButton.setOnClickListener(this);
        // The password was just cleared, so this sets the button disabled before any watcher is
        // attached.
        updateRegisterButton();

        // The watchers are added after the programmatic setText so that earlier change is not
        // reported to them.
        phoneField.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        passwordField.addTextChangedListener(new PhonePasswordTextWatcher(this));
    }

    public void readInputs() {
        // Every "+" is removed before trimming, so " +44 " becomes " 44 " and then "44".
        areaCode = areaCodeView.getText().toString().replace("+", "").trim();
        phoneNumber = phoneField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
    }

    public void updateRegisterButton() {
        readInputs();
        // All three values must be non-empty after trimming; an area code label holding only "+"
        // counts as empty.
        boolean enable = !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(password);
        registerButton.onChanged(enable);
    }

    public void register() {
        hideKeyboard();

        readInputs();
        // The phone check uses the area code together with the number, and the || chain skips the
        // later checks once one fails.
        if (!InputChecker.checkPhone(this, areaCode, phoneNumber) || !InputChecker.checkPassword(this, password, false)
            || !AppealHelper.checkNetwork(this, true)) {
            return;
        }

        // Without privacy consent, the view model gets a RegisterPhoneRefreshInvoke for this
        // activity and nothing is sent.
        if (!PrivacyAgreementState.agreed) {
            viewModel.updateOnAgreeClick(new RegisterPhoneRefreshInvoke(this));
            return;
        }

        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L1S1");

        // These snapshots go to the callback, so later edits or readInputs calls do not change
        // what the response handler uses.
        String currentAreaCode = areaCode;
        String currentPhoneNumber = phoneNumber;
        String currentPassword = password;
        showLoading();
        //校验密码强度
        RequestSpec request = new RequestSpec();
        CommonRequestParams.addSignedParams(request, false, "",
                StringHelper.buildRequestParams(new StringBuilder(), "/common/is_password_strong.json", request, "password",
                        currentPassword), false);
        // The callback also receives an empty string and null alongside the three inputs.
        SmsVerifyHelper.RegisterPhoneCallback callback = new SmsVerifyHelper.RegisterPhoneCallback(this,
                currentAreaCode, currentPhoneNumber, currentPassword, "", null);
        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        httpManager.bindCallback(request, callback);
        httpManager.enqueue(request, callback, httpManager.client);
    }

    @Override
    public void onResume() {
        super.onResume();
        // At the first resume savedAreaCode is null, so the filter is built from the areaCode that
        // onCreate read. Later it is rebuilt only when areaCode is non-null and changed: saved
        // "44" and a picker result of "1" give a new filter for "1".
        if (savedAreaCode == null || (areaCode != null && !areaCode.equals(savedAreaCode))) {
            savedAreaCode = areaCode;
            InputChecker.applyPhoneLengthFilter(this, savedAreaCode, phoneField);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 matches the one used when onClick opens the area code picker; a result
        // without RESULT_OK or data is ignored.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AccountSdkMobileCodeBean mobileCode = (AccountSdkMobileCodeBean) data
                        .getSerializableExtra("MOBILE_CODE_BEAN");
                if (mobileCode != null) {
                    try {
                        // The label shows "+" plus the code while areaCode stores the bare code;
                        // any exception is only logged and leaves the previous code in place.
                        String newCode = mobileCode.getCode();
                        areaCodeView.setText("+" + newCode);
                        areaCode = newCode;
                    } catch (Exception e) {
                        AccountSdkLog.debug(e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistics event is sent after the default back handling.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L1S3");
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;

    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        if (viewId == R.id.tv_register_phone_areacode) {
            // The statistics event is reported before the picker is started with request code 17.
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L1S2");
            Intent mobileCodeIntent = new Intent(this, AccountSdkMobilePhoneCodeActivity.class);
            startActivityForResult(mobileCodeIntent, 17);
        } else if (viewId == R.id.btn_register) {
            register();
        }
    }
}
