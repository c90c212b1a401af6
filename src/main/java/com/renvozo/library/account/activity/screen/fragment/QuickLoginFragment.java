/*
 * Offers one-tap carrier login as a half-screen panel. onCreateView sets the network monitor's
 * mobile state to true, and onDestroyView sets it back to false. onViewCreated takes the session
 * from the shared view model and detects the operator. It shows the operator's number and
 * agreement text, may show a last-login tip once per process, resets the retry count, and embeds
 * the platform and agreement child fragments. The login button calls startQuickLogin. That method
 * checks the network and the privacy agreement, reports the click, shows loading and hands off to
 * QuickLoginUtil.
 */
package com.renvozo.library.account.activity.screen.fragment;

import account.network.StatisticsUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

import app.account.ui.observers.QuickLoginRefreshAction;
import app.account.ui.observers.QuickLoginHelpClickListener;
import app.account.ui.observers.SmsLoginButtonListener;
import app.account.ui.observers.QuickLoginBackClickListener;
import app.account.ui.observers.KeyEventHandler;
import account.agreement.OperatorAgreement;
import account.agreement.PrivacyAgreementState;
import app.account.event.AccountSdkFacade;
import app.account.quicklogin.OperatorFactory;
import account.login.QuickLoginUtil;
import app.account.flow.NetworkChecker;
import app.account.flow.UserHistory;
import app.account.flow.DialogUtil;
import app.account.flow.MobileOperatorHelper;
import app.account.flow.LoginConfig;
import app.locale.DensityUtils;

public class QuickLoginFragment extends AccountSdkBaseFragment implements View.OnClickListener, KeyEventHandler {
    /**
     * Static, so the tip appears at most once per process across all instances. It is set only
     * when the tip is actually shown.
     */
    public static boolean lastLoginTipShown;

    public LoginSession loginSession;
    public AccountSdkRuleViewModel ruleViewModel;
    /**
     * Null when no operator is detected. The number and operator texts are then left unset, and
     * null is passed to getStaticsOperatorName and the agreement fragment.
     */
    public MobileOperator mobileOperator;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginSessionViewModel loginSessionModel = new ViewModelProvider(requireActivity()).get(LoginSessionViewModel.class);
        loginSession = loginSessionModel.getLoginSession();

        final AccountHalfScreenTitleView titleView = view.findViewById(R.id.title_view);
        final TextView tvNumber = view.findViewById(R.id.tv_login_quick_number);
        final Button btnLogin = view.findViewById(R.id.btn_login_quick);
        final TextView tvOperator = view.findViewById(R.id.tv_login_operator);
        final TextView tvLastLoginTip = view.findViewById(R.id.tv_last_login_tip);
        // The text is set every time, but the view stays hidden unless the check below passes.
        tvLastLoginTip.setText(getResources().getString(R.string.accountsdk_last_login_phone_zh));

        titleView.setTitle(getResources().getString(R.string.accountsdk_title_operator_login));
        titleView.setOnCloseListener(new QuickLoginBackClickListener(this));
        titleView.setRightButton(getString(R.string.accountsdk_help_zh), QuickLoginHelpClickListener.INSTANCE);

        View mSmsLoginView = view.findViewById(R.id.btn_login_with_sms);
        mSmsLoginView.setVisibility(View.VISIBLE);
        mSmsLoginView.setOnClickListener(new SmsLoginButtonListener(this));

        mobileOperator = MobileOperatorHelper.getMobileOperator(getActivity());
        if (mobileOperator != null) {
            // The operator's tag is shown as the number, and it is the value compared with the
            // recent user's phone below.
            String fullPhoneNumber = OperatorFactory.getOperator(mobileOperator).getTag();
            tvNumber.setText(fullPhoneNumber);
            String agreementString = OperatorAgreement.getServiceText(getActivity(), mobileOperator.getOperatorName());
            tvOperator.setText(agreementString);

            AccountSdkUserHistoryBean recentUser = UserHistory.getRecentUser();
            // All three must hold: the tip has not been shown yet, a recent user exists, and
            // isSameMaskedPhone matches.
            if (!lastLoginTipShown && recentUser != null &&
                    QuickLoginUtil.isSameMaskedPhone(fullPhoneNumber, recentUser.getPhone())) {
                lastLoginTipShown = true;
                tvLastLoginTip.setVisibility(View.VISIBLE);
            }
        }
        // The retry counter is reset on every view creation, whether or not an operator was found.
        QuickLoginUtil.retryCount = 0;

        // onClick acts only on the login button's id.
        titleView.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        StatisticsUtil.reportHalfScreen("10", loginSession.getFromScene(), "C10A1L1", MobileOperator.getStaticsOperatorName(mobileOperator));

        PlatformExpandableFragment platformExpandableFragment = PlatformExpandableFragment
                .newInstance(3, SceneType.HALF_SCREEN, DensityUtils.dpToPx(40.0F));
        getChildFragmentManager().beginTransaction().replace(R.id.other_login_way_content, platformExpandableFragment).commitAllowingStateLoss();

        LoginConfig user = AccountSdkFacade.getUser();
        // Same precedence as the platform dialog: builder subtitle, then a non-zero subTitleRes,
        // else the layout default.
        String subTitle = loginSession.getLoginBuilder().getDialogSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            titleView.setSubTitle(subTitle);
        } else if (user != null && user.subTitleRes != 0) {
            titleView.setSubTitle(getString(user.subTitleRes));
        }

        ruleViewModel = new ViewModelProvider(requireActivity()).get(AccountSdkRuleViewModel.class);
        SceneType sceneType = SceneType.HALF_SCREEN;
        AccountAgreeRuleFragment ruleFragment = AccountAgreeRuleFragment.newInstanceZh(sceneType, "10", "C10A1L2",
                "C10A2L2S1", "C10A2L2S2", "C10A2L2S3", mobileOperator != null ? mobileOperator.getOperatorName() : null);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_agree_rule_content, ruleFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_login_quick) {
            startQuickLogin();
        }
    }

    /**
     * Order matters. With no network, a toast is shown and nothing is reported. Without privacy
     * agreement, QuickLoginRefreshAction is registered through ruleViewModel and the method
     * returns before reporting.
     */
    public final void startQuickLogin() {
        FragmentActivity activity = getActivity();
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            showToastRes(R.string.accountsdk_error_network);
            return;
        }
        if (!PrivacyAgreementState.agreed) {
            ruleViewModel.updateOnAgreeClick(new QuickLoginRefreshAction(this));
            return;
        }

        String statics = MobileOperator.getStaticsOperatorName(mobileOperator);
        SceneType scene = SceneType.HALF_SCREEN;
        StatisticsUtil.reportEvent(scene, "10", "2", "C10A2L1S1", statics);

        if (activity instanceof DialogUtil.DialogHost) {
            ((DialogUtil.DialogHost) activity).showLoading();
        }
        // The operator is detected again at click time instead of using the field. If it is
        // missing or the host is not a BaseAccountSdkActivity, the loading shown just above is
        // hidden again.
        MobileOperator operator = MobileOperatorHelper.getMobileOperator(activity);
        if (operator != null && activity instanceof BaseAccountSdkActivity) {
            QuickLoginUtil.startQuickLogin((BaseAccountSdkActivity) activity, operator, scene, loginSession);
        } else if (activity instanceof DialogUtil.DialogHost) {
            ((DialogUtil.DialogHost) activity).hideLoading();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mobile state is set to true before inflating and reset to false in onDestroyView.
        QuickLoginNetworkMonitor.updateMobileState(true);
        return inflater.inflate(R.layout.account_sdk_quick_login_dialog, container, false);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Every key press is reported, back included. Returning false leaves the handling to the
        // host.
        String statics = MobileOperator.getStaticsOperatorName(mobileOperator);
        SceneType scene = SceneType.HALF_SCREEN;
        StatisticsUtil.reportEvent(scene, "10", "2", "C10A2L1S5", statics);

        return false;
    }

    @Override
    public int getDefaultIndex() {
        return 3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QuickLoginNetworkMonitor.updateMobileState(false);
    }
}
