/*
 * Passes each new checked state, the email login activity and its passwordEditText to
 * InputChecker.togglePasswordVisibility, so the password field follows the checkbox on every
 * change.
 */
package account.recent;

import android.widget.CompoundButton;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

import account.login.InputChecker;

public final class LoginEmailCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailCheckListener(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        InputChecker.togglePasswordVisibility(activity, isChecked, activity.passwordEditText);
    }
}
