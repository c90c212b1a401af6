/*
 * Editor-action listener that moves focus from the email input to the password field when the
 * input method reports Next.
 */
package account.recent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

public final class LoginEmailNextListener implements TextView.OnEditorActionListener {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailNextListener(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true consumes Next, so the framework does not run its own focus search. Other
        // actions return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.passwordEditText.requestFocus();
            return true;
        }
        return false;
    }
}
