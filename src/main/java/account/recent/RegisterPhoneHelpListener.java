/*
 * On a click, starts AccountSdkHelpCenterActivity with the integer 3. Unlike the email help
 * listeners, it does not hide the keyboard first.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

public final class RegisterPhoneHelpListener implements View.OnClickListener {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneHelpListener(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AccountSdkHelpCenterActivity.start(activity, 3);
    }
}
