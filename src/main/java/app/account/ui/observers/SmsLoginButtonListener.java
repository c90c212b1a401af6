package app.account.ui.observers;

import android.app.Activity;
import android.view.View;

import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity;
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;
import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;

import account.network.StatisticsUtil;

/**
 * Click handler on the half-screen quick login fragment that moves to SMS login. It reports a
 * statistics event with the operator name. It then either asks the LoginFlowHost to swap in a new
 * SmsLoginFragment or, with no host, starts AccountSdkLoginScreenSmsActivity with the fragment's
 * login session.
 */
public final class SmsLoginButtonListener implements View.OnClickListener {

    public final QuickLoginFragment fragment;

    public SmsLoginButtonListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final QuickLoginFragment fragment = this.fragment;
        final Activity activity = fragment.getActivity();
        // Clicks after detach or while the activity is finishing do nothing at all, not even the
        // statistics report.
        if (activity != null && !activity.isFinishing()) {
            // 半屏快登-短信按钮点击
            StatisticsUtil.reportEvent(SceneType.HALF_SCREEN,
                    "10", "2", "C10A2L1S3",
                    MobileOperator.getStaticsOperatorName(fragment.mobileOperator));
            final AccountSdkPlatform platform = AccountSdkPlatform.SMS;
            final LoginFlowHost host = fragment.getHostCallback();
            // With a host the flow stays inside one activity, and the new fragment is created
            // without a session; only the activity path receives fragment.loginSession.
            if (host != null) {
                host.replaceFragment(fragment, new SmsLoginFragment());
            } else {
                AccountSdkLoginScreenSmsActivity.start(activity, fragment.loginSession);
            }
        }
    }
}
