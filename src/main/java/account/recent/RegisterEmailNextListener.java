/*
 * Editor-action listener that moves focus from the email input to passwordField on the email
 * registration screen when the input method reports Next.
 */
package account.recent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity;

public final class RegisterEmailNextListener implements TextView.OnEditorActionListener {
    public final AccountSdkRegisterEmailActivity activity;

    public RegisterEmailNextListener(AccountSdkRegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // True consumes Next, so the framework skips its own focus move. Other actions return
        // false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.passwordField.requestFocus();
            return true;
        }
        return false;
    }
}
