/*
 * Shows the full-screen login page offering a remembered account and other third-party platforms,
 * and reports page entry and exit to AccountStatistics. onCreate reports entry, and onViewCreated
 * wires the top bar, the agreement text and a PlatformLoginPresenter, which receives the views and
 * the shared statParams map. An exit is reported either by the back tap or, failing that, by
 * onDestroy, with mExitReported keeping both from firing. When the presenter reports a last login
 * account, the header switches to a welcome-back title and a centred layout.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.widget.AccountCustomSubTitleTextView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.sdk.internal.core.login.presenter.PlatformLoginPresenter;
import account.sdk.internal.core.login.screen.LoginScreenHost;
import account.sdk.internal.core.statistics.AccountStatistics;
import account.sdk.internal.core.util.AgreementUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformLoginFragment extends AccountSdkBaseFragment {

    public TextView mTvTitle;
    public PlatformLoginPresenter mPresenter;
    public Map<String,String> statParams;
    /**
     * Set by the back tap so that onDestroy does not send the same exit report a second time; it
     * stays false until that tap happens.
     */
    private boolean mExitReported;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onViewCreated, so the page value is set here for this report.
        statParams = new HashMap<>();
        statParams.put("page", "LoginedAndThirdParty");
        // Entry report for the page, sent on each onCreate.
        AccountStatistics.report(SceneType.FULL_SCREEN, "2", "1","C2A1L0", statParams);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_platform_login_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same exit code as the top-bar back tap, and reports only when that tap has not.
        if (!mExitReported) {
            AccountStatistics.report(SceneType.FULL_SCREEN, "2", "2","C2A2L8", statParams);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvLoginFlag = view.findViewById(R.id.tv_login_platform_flag);
        TextView tvNickName = view.findViewById(R.id.tv_nick_name);
        AccountSdkNewTopBar topBar = view.findViewById(R.id.accountsdk_login_top_bar);
        mTvTitle = view.findViewById(R.id.accountsdk_login_top_title);

        topBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The exit is reported before the flag is set and before finishing, so the later
                // onDestroy sees the flag and stays silent.
                AccountStatistics.report(SceneType.FULL_SCREEN, "2", "2","C2A2L8", statParams);
                mExitReported = true;
                FragmentActivity topActivity = getActivity();
                if (topActivity instanceof LoginScreenHost) {
                    ((LoginScreenHost) topActivity).onBackClicked();
                }
                // The host is told first if it implements LoginScreenHost; the activity is then
                // finished in every case.
                getActivity().finish();
            }
        });

        ImageView ivLastLoginPlatform = view.findViewById(R.id.iv_last_login_platform);
        LinearLayout otherPlatforms = view.findViewById(R.id.other_platforms);
        TextView tvAgreement = view.findViewById(R.id.tv_login_agreement);

        AgreementUtil.setupAgreement(getActivity(), tvAgreement, true);
        // A fresh map with the same page entry replaces the one from onCreate; from here on this
        // map is shared with the presenter and used by the onDestroy report.
        statParams = new HashMap<>();
        statParams.put("page", "LoginedAndThirdParty");
        mPresenter = new PlatformLoginPresenter(this, SceneType.FULL_SCREEN, ivLastLoginPlatform, otherPlatforms, tvNickName, tvLoginFlag);
        mPresenter.statParams = statParams;
        // The presenter constructor sets this flag, so the check must follow it. With a remembered
        // account, for example, the title becomes the welcome-back text, both header lines are
        // centred with no left margin, and the icon is removed.
        if(mPresenter.hasLastLoginAccount){
            mTvTitle.setText(getString(R.string.accountsdk_welcome_back));
            AccountCustomSubTitleTextView tvContent = view.findViewById(R.id.accountsdk_login_top_content);
            tvContent.setText(getString(R.string.accountsdk_last_login_account_tip));
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_first_line).getLayoutParams();
            params0.gravity = Gravity.CENTER;
            params0.leftMargin = 0;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            params1.gravity = Gravity.CENTER;
            params1.leftMargin = 0;
            view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }
    }
}
