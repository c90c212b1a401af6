package account.recent;

import androidx.lifecycle.Observer;

import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;

/**
 * Lifecycle Observer that calls switchFragment(true) on the SMS login activity for each
 * notification. The emitted value is ignored, so any change, even null, triggers the switch.
 */
public final class SmsVerifiedObserver implements Observer {

    public final AccountSdkLoginSmsActivity activity;

    public SmsVerifiedObserver(AccountSdkLoginSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        activity.switchFragment(true);
    }
}
