/*
 * Editor-action listener for the email login screen that hides the soft keyboard through
 * KeyboardUtils when the input method reports the Done action.
 */
package account.recent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

import app.account.flow.KeyboardUtils;

public final class LoginEmailDoneListener implements TextView.OnEditorActionListener {
    public final AccountSdkLoginEmailActivity activity;

    public LoginEmailDoneListener(AccountSdkLoginEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only Done is consumed: true tells the framework the action is handled, and false for any
        // other action lets default handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }
}
