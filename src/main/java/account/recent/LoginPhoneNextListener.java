/*
 * Editor-action listener that moves focus to the phone login screen's passwordEdit when the input
 * method reports Next.
 */
package account.recent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

public final class LoginPhoneNextListener implements TextView.OnEditorActionListener {
    public final AccountSdkLoginPhoneActivity activity;

    public LoginPhoneNextListener(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // True consumes Next, so no default focus search follows. Every other action returns false
        // and is left to the framework.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.passwordEdit.requestFocus();
            return true;
        }
        return false;
    }
}
