/*
 * When run, moves focus to the password field, but only if the email field already holds at least
 * one character. An empty email field leaves focus where it is.
 */
package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

public final class LoginEmailFocusRunnable implements Runnable {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailFocusRunnable(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.emailEditText.getText().length() > 0) {
            activity.passwordEditText.requestFocus();
        }
    }
}
