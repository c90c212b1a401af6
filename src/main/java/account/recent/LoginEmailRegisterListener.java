/*
 * On a click, opens email registration from the email login screen. It reports a statistics event,
 * builds an explicit Intent for AccountSdkRegisterEmailActivity, writes the login session into it
 * and starts it, without finishing the current screen.
 */
package account.recent;

import android.content.Intent;
import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;

public final class LoginEmailRegisterListener implements View.OnClickListener {
    public final AccountSdkLoginEmailActivity activity;
    public final LoginSession session;

    public LoginEmailRegisterListener(AccountSdkLoginEmailActivity activity, LoginSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "9", "2", "C9A2L1S4");
        Intent intent = new Intent(activity, AccountSdkRegisterEmailActivity.class);
        // The session must be written before startActivity, because extras added to the Intent
        // after that call do not reach the started activity.
        session.serialize(intent);
        activity.startActivity(intent);
    }
}
