/*
 * On a click, reports a full-screen statistics event through reportAd and then finishes the SSO
 * login activity. No operator name or session is involved.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class LoginSsoCloseListener implements View.OnClickListener {
    public final AccountSdkLoginSsoActivity activity;

    public LoginSsoCloseListener(AccountSdkLoginSsoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S3");
        activity.finish();
    }
}
