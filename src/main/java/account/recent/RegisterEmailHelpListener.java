/*
 * On a click, first hides the email registration screen's keyboard, then starts
 * AccountSdkHelpCenterActivity with the integer 5, a value distinct from those other help
 * listeners pass.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;

public final class RegisterEmailHelpListener implements View.OnClickListener {
    public final AccountSdkRegisterEmailActivity activity;

    public RegisterEmailHelpListener(AccountSdkRegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        AccountSdkHelpCenterActivity.start(activity, 5);
    }
}
