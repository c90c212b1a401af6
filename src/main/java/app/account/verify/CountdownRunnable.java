/*
 * Restarts the verify phone activity's countdown with a fixed value of 60. PhoneVerifyUiCallback
 * posts it through runOnUiThread, so it runs on the UI thread.
 */
package app.account.verify;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

public final class CountdownRunnable implements Runnable {

    public final AccountSdkVerifyPhoneActivity activity;

    public CountdownRunnable(AccountSdkVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.startCountDown(60L);
    }
}
