package app.account.flow;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;

/**
 * Passes 60L to the activity's startCountDown. It is posted to the UI thread after a successful send.
 */
public final class StartCountdownRunnable implements Runnable
{
    public final AccountSdkVerifyEmailActivity activity;
    
    public StartCountdownRunnable(final AccountSdkVerifyEmailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.startCountDown(60L);
    }
}
