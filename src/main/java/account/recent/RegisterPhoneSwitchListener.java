/*
 * On a click, leaves phone registration for phone login. It reports a statistics event and then
 * starts AccountSdkLoginPhoneActivity with the session given at construction. The registration
 * activity itself is not finished here.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;

public final class RegisterPhoneSwitchListener implements View.OnClickListener {
    public final AccountSdkRegisterPhoneActivity activity;
    /**
     * The session is supplied by whoever creates the listener and is handed on unchanged to the
     * phone login screen.
     */
    public final LoginSession session;

    public RegisterPhoneSwitchListener(AccountSdkRegisterPhoneActivity activity, LoginSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L1S4");
        AccountSdkLoginPhoneActivity.start(activity, session);
    }
}
