/*
 * On a click, reports a full-screen statistics event and finishes the login history activity.
 * Unlike the clear listener, it leaves the stored history entry in place.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginHistoryActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class LoginHistoryCloseListener implements View.OnClickListener {
    public final AccountSdkLoginHistoryActivity activity;

    public LoginHistoryCloseListener(AccountSdkLoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "6", "2", "C6A2L1S6");
        activity.finish();
    }
}
