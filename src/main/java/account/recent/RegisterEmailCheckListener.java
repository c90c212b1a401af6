/*
 * Passes each new checked state, the email registration activity and its passwordField to
 * InputChecker.togglePasswordVisibility, so the password field follows the checkbox on every
 * change.
 */
package account.recent;

import android.widget.CompoundButton;

import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;

import account.login.InputChecker;

public final class RegisterEmailCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSdkRegisterEmailActivity activity;

    public RegisterEmailCheckListener(AccountSdkRegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        InputChecker.togglePasswordVisibility(activity, isChecked, activity.passwordField);
    }
}
