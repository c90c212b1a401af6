/*
 * Shows a half-screen panel of third-party login platforms. onCreate reads the "reason" and
 * "thirdCondition" arguments, fetches the activity-scoped LoginSessionViewModel and reports the
 * view. onViewCreated builds a PlatformLoginPanel over its views and shows the platforms. It
 * chooses the title based on whether the panel showed a login history, sets a back icon when the
 * host handles back, and embeds an agreement child fragment. onDestroy reports the exit.
 */
package com.renvozo.library.account.activity.screen.fragment;

import account.network.StatisticsUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

import account.history.PlatformLoginPanel;
import app.account.ui.observers.DialogHelpClickListener;
import app.account.ui.observers.LoginFlowHost;
import app.account.flow.LoginConfig;
import app.account.event.AccountSdkFacade;

public class PlatformLoginDialogFragment extends AccountSdkBaseFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Scoped to the activity, so it holds the same session as the other fragments in that
     * activity. It is set in onCreate, and onViewCreated relies on that.
     */
    public LoginSessionViewModel loginSessionModel;
    public AccountAgreeRuleFragment agreeRuleFragment;
    public PlatformLoginPanel platformLoginHelper;
    public AccountHalfScreenTitleView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These empty defaults apply only when there is no arguments bundle. A bundle without a
        // key yields null from getString.
        String reason = "";
        String condition = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            reason = arguments.getString("reason");
            condition = arguments.getString("thirdCondition");
        }
        // requireActivity throws if the fragment is not attached.
        loginSessionModel = new ViewModelProvider(requireActivity()).get(LoginSessionViewModel.class);
        StatisticsUtil.report(SceneType.HALF_SCREEN, "2",
                loginSessionModel.loginSession.getFromScene(), "C2A1L0", null, reason, condition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_platform_login_dialog_fragment, container, false);
    }

    @Override
    public int getDefaultIndex() {
        return 2;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LoginSession loginSession = loginSessionModel.getLoginSession();
        final TextView tvLoginName = view.findViewById(R.id.tv_nick_name);
        titleView = view.findViewById(R.id.title_view);
        // Close follows the same rule as elsewhere: finish the host flow when handleBackPressed
        // returns true, otherwise finish the activity.
        titleView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFlowHost hostCallback = getHostCallback();
                if (hostCallback != null && hostCallback.handleBackPressed(PlatformLoginDialogFragment.this)) {
                    hostCallback.finishFlow();
                } else {
                    getActivity().finish();
                }
            }
        });
        titleView.setRightButton(getString(R.string.accountsdk_help), DialogHelpClickListener.INSTANCE);
        final ImageView ivLastLoginPlatform = view.findViewById(R.id.iv_last_login_platform);
        final LinearLayout otherPlatforms = view.findViewById(R.id.other_platforms);
        view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);

        FragmentActivity activity = requireActivity();
        SceneType sceneType = SceneType.HALF_SCREEN;
        // checkInit runs before the panel is built and before getUser is read below.
        AccountSdkFacade.checkInit();
        // The panel receives the views it fills: the other-platforms row, the last-login icon and
        // the name label.
        platformLoginHelper = new PlatformLoginPanel(activity, this, sceneType,
                otherPlatforms, ivLastLoginPlatform, tvLoginName, null, 132, true);
        platformLoginHelper.showPlatforms();

        // historyShown is read only after showPlatforms has run.
        if (platformLoginHelper.historyShown) {
            titleView.setTitle(getString(R.string.accountsdk_last_login_account_tip));
            titleView.setSubTitle(getString(R.string.accountsdk_login_history_subtitle));
        } else {
            // Subtitle precedence is the builder's dialog subtitle, then the config's subTitleRes
            // if non-zero, else the layout default. For example, an empty builder subtitle with
            // subTitleRes 0 leaves the subtitle unchanged.
            LoginConfig user = AccountSdkFacade.getUser();
            String subTitle = loginSession.getLoginBuilder().getDialogSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                titleView.setSubTitle(subTitle);
            } else if (user != null && user.subTitleRes != 0) {
                titleView.setSubTitle(getString(user.subTitleRes));
            }
        }

        LoginFlowHost hostCallback = getHostCallback();
        // handleBackPressed is called here only to decide whether a back icon is shown. The close
        // listener calls it again to act.
        if (hostCallback != null && hostCallback.handleBackPressed(PlatformLoginDialogFragment.this)) {
            titleView.setBackImageResource(R.drawable.accountsdk_mtrl_back_sel);
        }

        // The agreement fragment replaces any restored one and commits asynchronously, with state
        // loss allowed.
        agreeRuleFragment = AccountAgreeRuleFragment.newInstance(SceneType.HALF_SCREEN, "2", "C2A1L5", "C2A2L5S1", "C2A2L5S2", "C2A2L5S3");
        // The agreement fragment replaces any restored one, and commits asynchronously with state
        // loss allowed.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_agree_rule_content, agreeRuleFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The exit event is reported before super.onDestroy.
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "2", "2", "C2A2L8");
        super.onDestroy();
    }
}
