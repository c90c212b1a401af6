/*
 * Passes each new checked state, the phone registration activity and its passwordField to
 * InputChecker.togglePasswordVisibility, so the password field follows the checkbox on every
 * change.
 */
package account.recent;

import android.widget.CompoundButton;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

import account.login.InputChecker;

public final class RegisterPhoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneCheckListener(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        InputChecker.togglePasswordVisibility(activity, isChecked, activity.passwordField);
    }
}
