/*
 * When run, moves focus to passwordField only if emailField already holds at least one character.
 * An empty email leaves focus unchanged.
 */
package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;

public final class RegisterEmailFocusRunnable implements Runnable {
    public final AccountSdkRegisterEmailActivity activity;

    public RegisterEmailFocusRunnable(AccountSdkRegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.emailField.getText().length() > 0) {
            activity.passwordField.requestFocus();
        }
    }
}
