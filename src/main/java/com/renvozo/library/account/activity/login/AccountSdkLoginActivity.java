/*
 * One-tap phone login screen. onCreate restores the LoginSession from the launching intent and
 * finishes at once if there is none. Otherwise it shows the masked quick-login number and the
 * operator's service text, loads the agreement and third-party platform fragments, and sets the
 * top bar and SMS listeners. Tapping the quick button runs startQuickLogin, which checks the
 * network and then the privacy agreement before handing the session to QuickLoginUtil.
 * QuickLoginNetworkMonitor.updateMobileState is called with true in onCreate and with false in
 * onDestroy.
 */
package com.renvozo.library.account.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.LoginCloseListener;
import account.recent.LoginHelpClickListener;
import account.recent.LoginInitAction;
import account.recent.LoginSmsClickListener;
import account.agreement.PrivacyAgreementState;
import account.agreement.OperatorAgreement;
import account.network.StatisticsUtil;
import account.login.QuickLoginUtil;
import account.login.AppealHelper;
import app.account.flow.UserHistory;
import app.account.flow.MobileOperatorHelper;
import app.locale.DensityUtils;

public class AccountSdkLoginActivity extends AccountSdkLoginBaseActivity implements View.OnClickListener {

    /**
     * Static, so the flag is shared by every instance of this activity. Once it is set to true
     * below, later instances skip the last-login tip while it stays set.
     */
    public static boolean lastLoginTipShown = false;

    /**
     * Restored from the intent in onCreate. It stays null when the activity finishes early.
     */
    public LoginSession loginSession;
    /**
     * Used by startQuickLogin to hold back the login until the user agrees to the rules.
     */
    public AccountSdkRuleViewModel ruleViewModel;
    /**
     * May be null. Each use below either guards it or passes it to
     * MobileOperator.getStaticsOperatorName.
     */
    public MobileOperator mobileOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_quick_activity);
        // Called before the session check, so an early finish still reaches onDestroy, which
        // resets the state to false.
        QuickLoginNetworkMonitor.updateMobileState(true);
        loginSession = LoginSession.deSerialize(getIntent());
        // Without a session, the method returns before any view is set up or any listener is
        // attached.
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        AccountSdkNewTopBar topBar = findViewById(R.id.accountsdk_login_top_bar);
        TextView tvQuickNumber = findViewById(R.id.tv_login_quick_number);
        AccountCustomButton btnQuick = findViewById(R.id.btn_login_quick);
        TextView tvQuickOperator = findViewById(R.id.tv_login_operator);

        tvQuickNumber.setText(loginSession.getQuickPhone());
        TextView tvLastLoginTip = findViewById(R.id.tv_last_login_tip);
        tvLastLoginTip.setText(getResources().getString(R.string.accountsdk_last_login_phone_zh));
        AccountSdkUserHistoryBean recent = UserHistory.getRecentUser();
        // The tip needs three things: no earlier instance has shown it, a recent user exists, and
        // that user's phone matches the masked quick-login number.
        if (!lastLoginTipShown && recent != null
            && QuickLoginUtil.isSameMaskedPhone(loginSession.getQuickPhone(), recent.getPhone())) {
            lastLoginTipShown = true;
            tvLastLoginTip.setVisibility(View.VISIBLE);
            // INVISIBLE hides the top content but keeps its layout space.
            findViewById(R.id.accountsdk_login_top_content).setVisibility(View.INVISIBLE);
        }

        mobileOperator = MobileOperatorHelper.getMobileOperator(this);
        // A null operator passes a null name to getServiceText.
        tvQuickOperator.setText(OperatorAgreement.getServiceText(this, mobileOperator == null ? null : mobileOperator.getOperatorName()));

        ruleViewModel = new ViewModelProvider(this).get(AccountSdkRuleViewModel.class);

        // The agreement fragment gets the scene, the event codes and the operator name, which is
        // null when no operator was found.
        AccountAgreeRuleFragment loginRuleFragment = AccountAgreeRuleFragment
            .newInstanceZh(SceneType.FULL_SCREEN, "10", "C10A1L2", "C10A2L2S1",
                "C10A2L2S2", "C10A2L2S3", mobileOperator == null ? null : mobileOperator.getOperatorName());
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_agree_rule_content, loginRuleFragment)
            .commitAllowingStateLoss();
        // The first argument, 3, matches the value that getStackId returns.
        PlatformExpandableFragment platformFragment = PlatformExpandableFragment.newInstance(3, SceneType.FULL_SCREEN, DensityUtils.dpToPx(40.0F));
        getSupportFragmentManager().beginTransaction().replace(R.id.fly_platform_login, platformFragment).commitAllowingStateLoss();

        topBar.setOnBackClickListener(new LoginCloseListener(this));
        topBar.setOnRightTitleClickListener(new LoginHelpClickListener(this));

        findViewById(R.id.btn_login_with_sms).setOnClickListener(new LoginSmsClickListener(this));

        btnQuick.setOnClickListener(this);

        // Reports the screen display, tagged with the session's source scene and the operator's
        // statistics name.
        StatisticsUtil.reportFullScreenWithValue("10", loginSession.getFromScene(), "C10A1L1", MobileOperator.getStaticsOperatorName(mobileOperator));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the true set in onCreate.
        QuickLoginNetworkMonitor.updateMobileState(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is reported only after super.onBackPressed has run.
        StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "10", "2", "C10A2L1S5", MobileOperator.getStaticsOperatorName(mobileOperator));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_quick) {
            startQuickLogin();
        }
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;
    }

    @Override
    public int getStackId() {
        return 3;
    }

    public final void startQuickLogin() {
        // If the network check fails, nothing happens and no event is reported.
        if (AppealHelper.checkNetwork(this, true)) {
            // Without agreement, the login is handed to the view model as a LoginInitAction, and
            // the method returns before the click event is reported.
            if (!PrivacyAgreementState.agreed) {
                ruleViewModel.updateOnAgreeClick(new LoginInitAction(this));
                return;
            }
            StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "10", "2", "C10A2L1S1", MobileOperator.getStaticsOperatorName(mobileOperator));
            // The operator is looked up again here instead of reusing the mobileOperator field.
            QuickLoginUtil.startQuickLogin(this, MobileOperatorHelper.getMobileOperator(this), SceneType.FULL_SCREEN, loginSession);
        }
    }
}
