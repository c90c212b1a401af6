package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

/**
 * Click handler on the phone login screen that reports a full-screen statistics event and then
 * closes the activity.
 */
public final class FinishClickListener implements View.OnClickListener {

    public final AccountSdkLoginPhoneActivity activity;

    public FinishClickListener(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reported before finish() so the event is issued while the activity is still live.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN,
                "3", "2", "C3A2L1S4");
        activity.finish();
    }
}
