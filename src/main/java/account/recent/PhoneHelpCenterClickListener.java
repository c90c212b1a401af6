/*
 * Click handler on the phone login screen that opens the help center through
 * AccountSdkHelpCenterActivity.start with the fixed argument 4.
 */
package account.recent;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

public final class PhoneHelpCenterClickListener implements View.OnClickListener {

    public final AccountSdkLoginPhoneActivity activity;

    public PhoneHelpCenterClickListener(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is the context, rather than the clicked view's context.
        AccountSdkHelpCenterActivity.start(activity, 4);
    }
}
