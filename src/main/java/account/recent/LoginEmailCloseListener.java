/*
 * On a click, reports a full-screen statistics event through reportAd and then finishes the email
 * login activity. Unlike the main login close listener, it attaches no operator name.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class LoginEmailCloseListener implements View.OnClickListener {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailCloseListener(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "9", "2", "C9A2L1S3");
        activity.finish();
    }
}
