/*
 * Shows the full-screen platform login page. On creation it reports a statistics event built from
 * the "reason" and "thirdCondition" arguments and the session's source scene, which it reads from
 * the activity-scoped LoginSessionViewModel. When the view is ready it wires the top bar, builds a
 * PlatformLoginPanel over the last-login and other-platform views and asks it to show platforms.
 * If that call shows history, the title and subtitle switch to the last-login texts. It then
 * places an agreement fragment in a child container, and as a KeyEventHandler it reports an event
 * on key down without consuming the key.
 */
package com.renvozo.library.account.activity.login.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.widget.AccountCustomSubTitleTextView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import app.account.event.AccountSdkFacade;
import account.network.StatisticsUtil;
import account.history.PlatformLoginPanel;
import app.account.ui.listeners.PlatformBackClickListener;
import app.account.ui.listeners.PlatformHelpClickListener;
import app.account.ui.observers.KeyEventHandler;
import app.locale.DensityUtils;

/**
 * 登录平台页面fragment
 */
public class PlatformLoginFragment extends AccountSdkBaseFragment implements KeyEventHandler {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Stays null until onViewCreated builds the panel, and is rebuilt each time the view is
     * created.
     */
    public PlatformLoginPanel lastLoginHelper;
    public TextView topTitleView;
    /**
     * Each onViewCreated creates a new instance, so this always points at the one most recently
     * committed.
     */
    public AccountAgreeRuleFragment agreeRuleFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String reason;
        String thirdCondition;
        Bundle bundle = getArguments();
        // Without an arguments bundle both values become empty strings, but a bundle that lacks a
        // key still gives null from getString.
        if (bundle != null) {
            reason = bundle.getString("reason");
            thirdCondition = bundle.getString("thirdCondition");
        } else {
            reason = "";
            thirdCondition = "";
        }
        // Scoping the provider to the activity shares one view model with the host and its other
        // fragments. That is how the session loaded by the activity reaches this fragment.
        LoginSessionViewModel viewModel = new ViewModelProvider(requireActivity()).get(LoginSessionViewModel.class);
        StatisticsUtil.report(SceneType.FULL_SCREEN, "2", viewModel.loginSession.getFromScene(), "C2A1L0", null, reason, thirdCondition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_platform_login_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "2", "2", "C2A2L8");
        return false;
    }

    @Override
    public int getDefaultIndex() {
        return 2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvNickName = view.findViewById(R.id.tv_nick_name);
        AccountSdkNewTopBar topBar = view.findViewById(R.id.accountsdk_login_top_bar);
        topTitleView = view.findViewById(R.id.accountsdk_login_top_title);
        topBar.setOnBackClickListener(new PlatformBackClickListener(this));
        topBar.setOnRightTitleClickListener(PlatformHelpClickListener.INSTANCE);

        ImageView ivLast = view.findViewById(R.id.iv_last_login_platform);
        LinearLayout otherPlatformLayout = view.findViewById(R.id.other_platforms);
        AccountSdkFacade.checkInit();
        // The panel is handed the activity, this fragment, the full-screen scene and the views it
        // fills: the other-platform row, the last-login icon and the nickname text.
        lastLoginHelper = new PlatformLoginPanel(requireActivity(), this, SceneType.FULL_SCREEN, otherPlatformLayout,
                ivLast, tvNickName, null, 132, true);

        // historyShown is read only after showPlatforms has run, so keep this order.
        lastLoginHelper.showPlatforms();

        if (lastLoginHelper.historyShown) {
            topTitleView.setText(getString(R.string.accountsdk_last_login_account_tip));
            // The size comes back from DensityUtils.dpToPx as pixels, so COMPLEX_UNIT_PX is needed
            // to stop the value being scaled a second time.
            topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(24.0F));
            // The subtitle view is only looked up in the history case; otherwise it keeps the text
            // from the layout.
            AccountCustomSubTitleTextView topContentView = view.findViewById(R.id.accountsdk_login_top_content);
            topContentView.setText(getString(R.string.accountsdk_login_history_subtitle));
        }

        agreeRuleFragment = AccountAgreeRuleFragment.newInstance(SceneType.FULL_SCREEN,
                "2",
                "C2A1L5",
                "C2A2L5S1",
                "C2A2L5S2",
                "C2A2L5S3");

        // A new agreement fragment replaces any existing one each time the view is created. The commit runs later
        // and does not throw once state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_agree_rule_content, agreeRuleFragment)
                .commitAllowingStateLoss();
    }
}
