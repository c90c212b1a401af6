/*
 * On a click, switches from the main login screen to SMS login. It reports a statistics event
 * tagged with the operator name derived from mobileOperator, then starts
 * AccountSdkLoginSmsActivity with the activity's loginSession.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;

import account.network.StatisticsUtil;

public final class LoginSmsClickListener implements View.OnClickListener {
    public final AccountSdkLoginActivity activity;

    public LoginSmsClickListener(AccountSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "10", "2", "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(activity.mobileOperator));
        AccountSdkPlatform platform = AccountSdkPlatform.SMS;
        // The current login activity is not finished here, so it stays beneath the SMS screen.
        AccountSdkLoginSmsActivity.start(activity, activity.loginSession);
    }
}
