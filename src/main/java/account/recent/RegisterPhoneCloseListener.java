/*
 * On a click, reports a full-screen statistics event through reportAd and then finishes the phone
 * registration activity. It does not start any other screen.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class RegisterPhoneCloseListener implements View.OnClickListener {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneCloseListener(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L1S3");
        activity.finish();
    }
}
