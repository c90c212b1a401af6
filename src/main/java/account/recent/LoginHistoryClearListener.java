/*
 * On a click, reports an event and removes the activity's userHistory entry from
 * LoginHistoryStore. It then starts login through LoginRouter with a null argument and false, and
 * finishes the history screen.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginHistoryActivity;
import com.renvozo.library.account.common.enums.SceneType;

import app.account.flow.LoginHistoryStore;
import account.login.LoginRouter;
import account.network.StatisticsUtil;

public final class LoginHistoryClearListener implements View.OnClickListener {
    public final AccountSdkLoginHistoryActivity activity;

    public LoginHistoryClearListener(AccountSdkLoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "6", "2", "C6A2L1S3");
        LoginHistoryStore.removeUserHistory(activity.userHistory);
        LoginRouter.startLoginWithBuilder(activity, null, false);
        activity.finish();
    }
}
