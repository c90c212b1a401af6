package account.recent;

import android.view.KeyEvent;
import android.view.View;

import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;

/**
 * Click handler for a back control on the SMS login screen. It first offers a back key to the
 * activity and finishes the activity only when handleKeyDown does not consume it.
 */
public final class SmsBackClickListener implements View.OnClickListener {

    public final AccountSdkLoginSmsActivity activity;

    public SmsBackClickListener(AccountSdkLoginSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null KeyEvent is passed because there is no real key press; true means the activity
        // handled back itself.
        if (!activity.handleKeyDown(KeyEvent.KEYCODE_BACK, null)) {
            activity.finish();
        }
    }
}
