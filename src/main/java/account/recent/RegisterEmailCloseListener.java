/*
 * On a click, reports a full-screen statistics event through reportAd and then finishes the email
 * registration activity. It does not open any other screen.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class RegisterEmailCloseListener implements View.OnClickListener {
    public final AccountSdkRegisterEmailActivity activity;

    public RegisterEmailCloseListener(AccountSdkRegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L1S3");
        activity.finish();
    }
}
