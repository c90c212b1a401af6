/*
 * On a click, leaves email registration for email login. It reports a statistics event and then
 * starts AccountSdkLoginEmailActivity with the session given at construction. The registration
 * activity itself is not finished here.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;

public final class RegisterEmailSwitchListener implements View.OnClickListener {
    public final AccountSdkRegisterEmailActivity activity;
    /**
     * The session is supplied by whoever creates the listener and is handed on unchanged to the
     * login screen.
     */
    public final LoginSession session;

    public RegisterEmailSwitchListener(AccountSdkRegisterEmailActivity activity, LoginSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L1S4");
        AccountSdkLoginEmailActivity.start(activity, session);
    }
}
