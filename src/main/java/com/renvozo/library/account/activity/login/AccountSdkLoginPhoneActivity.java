/*
 * Runs the phone-number-and-password login screen. onCreate reads the LoginSession from the
 * launching intent and prefills the area code and phone, either from the session's phone extra or
 * from the static AppealHelper fields. It then wires the keyboard actions, the text watchers and
 * the click listeners. saveInput copies the trimmed field text into the static
 * AppealHelper.phoneCc, AppealHelper.phone and password fields, which updateLoginButton and the
 * login click then read. The area code is chosen in a separate activity under request code 17, and
 * onResume reapplies the phone length filter whenever that code has changed.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.FinishClickListener;
import account.recent.LoginPhoneDoneListener;
import account.recent.LoginPhoneNextListener;
import account.recent.OpenRegisterClickListener;
import account.recent.PasswordTextWatcher;
import account.recent.PasswordVisibilityListener;
import account.recent.PhoneHelpCenterClickListener;
import account.recent.PhoneInputFocusTask;
import account.recent.PhoneTextWatcher;
import account.network.StatisticsUtil;
import account.login.AppealHelper;
import account.login.InputChecker;
import account.login.PhoneLoginUtil;
import app.account.flow.UserHistory;
import app.account.span.PasswordLengthFilter;
import app.util.StringHelper;
import app.locale.DensityUtils;

public class AccountSdkLoginPhoneActivity extends AccountSdkLoginBaseActivity implements View.OnClickListener {
    /**
     * Holds the trimmed password written by saveInput. Because it is static, the value outlives
     * this activity instance and is shared with any other code that reads it.
     */
    public static String password; // 最近一次输入的密码

    public TextView areaCodeView;
    public AccountSdkClearEditText phoneEdit;
    public AccountSdkClearEditText passwordEdit;
    public AccountCustomButton loginButton;

    /**
     * Area code for which the phone length filter was last applied. It stays null until the first
     * onResume, which forces that first application.
     */
    public String lastPhoneCc;

    /**
     * Nothing in this class sets it back to false, so once it is true the tip stays hidden for
     * every later instance in the same process.
     */
    public static boolean lastLoginTipShown; // 启动过程中只显示一次带上次登录标记的界面
    public TextView lastLoginTipView;

    /**
     * The session travels inside the intent extras. NEW_TASK is added for non-Activity contexts,
     * because starting an activity from such a context needs a task to run in.
     */
    public static void start(Context context, @NonNull LoginSession loginSession) {
        Intent intent = new Intent(context, AccountSdkLoginPhoneActivity.class);
        loginSession.serialize(intent);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getStackId() {
        return 5;
    }

    /**
     * Strips every "+" before trimming, so " +86 " becomes "86". AppealHelper therefore always
     * holds the bare code, and the view adds the "+" back when it shows it.
     */
    public void saveInput() {
        AppealHelper.phoneCc = areaCodeView.getText().toString().replace("+", "").trim();
        AppealHelper.phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
    }

    /**
     * Calls saveInput first so the static fields match the current text. The button is enabled
     * only when all three values are non-empty after trimming, so a password of only spaces keeps
     * it disabled.
     */
    public void updateLoginButton() {
        saveInput();
        boolean enabled = !TextUtils.isEmpty(AppealHelper.phoneCc) && !TextUtils.isEmpty(AppealHelper.phone) && !TextUtils.isEmpty(password);
        loginButton.onChanged(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code that onClick uses to launch the area-code picker. Any other
        // result is ignored here.
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) { // 选择区号
            AccountSdkMobileCodeBean bean = (AccountSdkMobileCodeBean) data.getSerializableExtra("MOBILE_CODE_BEAN");
            if (bean != null) {
                try {
                    String areaCode = bean.getCode();
                    // The view shows the code with a "+" prefix, for example "+44", while
                    // AppealHelper keeps the bare "44", as saveInput would produce it.
                    areaCodeView.setText(String.valueOf("+" + areaCode));
                    AppealHelper.phoneCc = areaCode;
                } catch (Exception e) {
                    AccountSdkLog.debug(e.toString());
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S4");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_login_phone_areacode) {  // 选择区号
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S2");
            startActivityForResult(new Intent(this, AccountSdkMobilePhoneCodeActivity.class), 17);
        } else if (id == R.id.btn_login) {  // "登录"按钮
            hideKeyboard();
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S1");
            saveInput();
            // The checks short-circuit in order: phone, then password, then network. The request
            // is sent only when all three pass, and the first failing check stops the rest.
            if (InputChecker.checkPhone(this, AppealHelper.phoneCc, AppealHelper.phone) && InputChecker.checkPassword(this, password, true) && AppealHelper.checkNetwork(this, true)) {
                PhoneLoginUtil.requestPhoneLogin(this, AppealHelper.phoneCc, AppealHelper.phone, password, "", null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the window secure only when debug logging is off. In that case the password screen
        // cannot be captured in screenshots or recordings. With any debug level set, capture stays
        // possible.
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.accountsdk_login_phone_activity);

        // Without a session the activity finishes. The return is required because finish() does
        // not stop the rest of onCreate from running.
        LoginSession loginSession = LoginSession.deSerialize(getIntent());
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        StatisticsUtil.reportFullScreen("3", loginSession.getFromScene(), "C3A1L1");
        AccountSdkNewTopBar topbar = findViewById(R.id.accountsdk_login_top_bar);
        areaCodeView = findViewById(R.id.tv_login_phone_areacode);  // 区号
        phoneEdit = findViewById(R.id.et_login_phone_num);   // 手机号编辑框
        passwordEdit = findViewById(R.id.et_login_phone_password); // 密码编辑框
        CheckBox passwordView = findViewById(R.id.iv_login_Phone_password);

        loginButton = findViewById(R.id.btn_login); //登录按钮

        //设置默认值
        AccountSdkPhoneExtra loginData = loginSession.getPhoneExtra();
        // A session phone extra takes priority over the values left in AppealHelper by earlier
        // input.
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.getAreaCode())) {
                // Normalizes the code to one leading "+". For example, "86" becomes "+86", while
                // "+86" is shown unchanged.
                if (loginData.getAreaCode().startsWith("+")) {
                    areaCodeView.setText(loginData.getAreaCode());
                } else {
                    areaCodeView.setText(String.format("+%s", loginData.getAreaCode()));
                }
            }
            if (!TextUtils.isEmpty(loginData.getPhoneNumber())) {
                phoneEdit.setText(loginData.getPhoneNumber());

                AccountSdkUserHistoryBean userHistory = UserHistory.getRecentUser();
                // The tip appears only the first time in the process, and only when the prefilled
                // number exactly matches the most recent user's phone.
                if (!lastLoginTipShown && !TextUtils.isEmpty(loginData.getPhoneNumber()) && (userHistory != null) && loginData.getPhoneNumber().equals(userHistory.getPhone())) {
                    lastLoginTipView = findViewById(R.id.tv_last_login_tip);
                    lastLoginTipView.setText(getResources().getString(R.string.accountsdk_last_login_phone));
                    lastLoginTipShown = true;
                    lastLoginTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            areaCodeView.setText(String.valueOf(StringHelper.newBuilderFromString("+").append(AppealHelper.phoneCc).toString()));
            phoneEdit.setText(AppealHelper.phone);
        }


        // Puts the cursor at the end of any prefilled number.
        phoneEdit.setSelection(phoneEdit.getText().length());
        // The password always starts empty, even when the phone number is prefilled.
        passwordEdit.setText("");

        // setFilters replaces any filters from the layout, so PasswordLengthFilter, configured
        // with 16, is the only filter on this field.
        passwordEdit.setFilters(new InputFilter[]{new PasswordLengthFilter(this, 16, true)});

        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // 键盘“下一步”事件
        phoneEdit.setOnEditorActionListener(new LoginPhoneNextListener(this));
        // 键盘“完成”事件
        passwordEdit.setOnEditorActionListener(new LoginPhoneDoneListener(this));
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());  //显示为*
        // post defers the focus task until after the current onCreate pass on the UI thread, once
        // the view is attached.
        passwordEdit.post(new PhoneInputFocusTask(this));

        //处理第三方登录
        PlatformExpandableFragment platformFragment = PlatformExpandableFragment.newInstance(5, SceneType.FULL_SCREEN, DensityUtils.dpToPx(40));
        getSupportFragmentManager().beginTransaction().replace(R.id.fly_platform_login, platformFragment).commitAllowingStateLoss();
        topbar.setOnBackClickListener(new FinishClickListener(this));
        //电话登录帮助
        topbar.setOnRightTitleClickListener(new PhoneHelpCenterClickListener(this));
        //注册
        findViewById(R.id.btn_register).setOnClickListener(new OpenRegisterClickListener(this, loginSession));
        //选择区号
        areaCodeView.setOnClickListener(this);
        passwordView.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        loginButton.setOnClickListener(this); // 登录按钮

        // The initial button state is computed after prefilling. The watchers are attached
        // afterwards, so the setText calls above do not trigger them.
        updateLoginButton();
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 区号未变化时不需要更新手机号输入限制
        if (lastPhoneCc != null && (AppealHelper.phoneCc == null || AppealHelper.phoneCc.equals(lastPhoneCc))) {
            return;
        }
        lastPhoneCc = AppealHelper.phoneCc;
        InputChecker.applyPhoneLengthFilter(this, lastPhoneCc, phoneEdit);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;
    }


}
