/*
 * On a click, first hides the email login screen's keyboard through the activity's hideKeyboard,
 * then starts AccountSdkHelpCenterActivity with the integer 6. That value differs from the ones
 * other help listeners pass.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

public final class LoginEmailHelpListener implements View.OnClickListener {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailHelpListener(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        AccountSdkHelpCenterActivity.start(activity, 6);
    }
}
