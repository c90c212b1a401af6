/*
 * Forwards a checkbox toggle on the phone login screen to InputChecker.togglePasswordVisibility,
 * together with the activity and its password field.
 */
package account.recent;

import android.widget.CompoundButton;

import account.login.InputChecker;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final AccountSdkLoginPhoneActivity activity;

    public PasswordVisibilityListener(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is passed straight through; the listener keeps no state, so the field follows
        // whatever the checkbox reports.
        InputChecker.togglePasswordVisibility(activity, isChecked, activity.passwordEdit);
    }
}
