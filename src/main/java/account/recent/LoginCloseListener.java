/*
 * Handles a click on the login screen's close control by first reporting a full-screen statistics
 * event, tagged with the operator name derived from the activity's mobileOperator, and then
 * finishing that activity.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;

import account.network.StatisticsUtil;

public final class LoginCloseListener implements View.OnClickListener {
    public final AccountSdkLoginActivity activity;

    public LoginCloseListener(AccountSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The operator name is read from the activity before finish is called.
        StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "10", "2", "C10A2L1S4",
                MobileOperator.getStaticsOperatorName(activity.mobileOperator));
        activity.finish();
    }
}
