/*
 * On a click on the main login screen, starts AccountSdkHelpCenterActivity with the integer 1.
 * Unlike the email help listener, it neither hides the keyboard nor reports an event.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;

public final class LoginHelpClickListener implements View.OnClickListener {
    public final AccountSdkLoginActivity activity;

    public LoginHelpClickListener(AccountSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AccountSdkHelpCenterActivity.start(activity, 1);
    }
}
