/*
 * Click handler on the phone login screen that reports a full-screen statistics event and opens
 * AccountSdkRegisterPhoneActivity. The current LoginSession is carried to the new screen inside
 * the launch intent. The login activity is not finished, so it stays underneath.
 */
package account.recent;

import android.content.Intent;
import android.view.View;

import account.network.StatisticsUtil;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;

public final class OpenRegisterClickListener implements View.OnClickListener {

    public final AccountSdkLoginPhoneActivity activity;
    /**
     * Session whose state is serialized into the launch intent.
     */
    public final LoginSession session;

    public OpenRegisterClickListener(AccountSdkLoginPhoneActivity activity, LoginSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S5");
        Intent intent = new Intent(activity, AccountSdkRegisterPhoneActivity.class);
        // Must run before startActivity, since the intent's contents are what the new activity
        // receives; anything added afterwards would not reach it.
        session.serialize(intent);
        activity.startActivity(intent);
    }
}
