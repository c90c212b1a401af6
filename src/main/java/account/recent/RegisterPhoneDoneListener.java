/*
 * Editor-action listener for the phone registration screen that hides the soft keyboard through
 * KeyboardUtils when the input method reports Done.
 */
package account.recent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

import app.account.flow.KeyboardUtils;

public final class RegisterPhoneDoneListener implements TextView.OnEditorActionListener {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneDoneListener(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only Done is consumed: true marks it handled, and any other action id returns false so
        // the framework's default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }
}
