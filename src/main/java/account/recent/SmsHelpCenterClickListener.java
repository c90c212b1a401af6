package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;

/**
 * Click handler on the SMS login screen that opens the help center via
 * AccountSdkHelpCenterActivity.start with the fixed argument 2. SmsLoginHelpClickListener passes
 * the same argument.
 */
public final class SmsHelpCenterClickListener implements View.OnClickListener {

    public final AccountSdkLoginSmsActivity activity;

    public SmsHelpCenterClickListener(AccountSdkLoginSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountSdkHelpCenterActivity.start(activity, 2);
    }
}
