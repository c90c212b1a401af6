/*
 * Stops the verify email screen's countdown timer and shows its resend button, doing nothing when
 * no timer is set; because it touches views, it is posted to the UI thread.
 */
package app.account.flow;

import android.os.CountDownTimer;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;

public final class CountdownCancelTask implements Runnable {
    public final AccountSdkVerifyEmailActivity activity;

    public CountdownCancelTask(AccountSdkVerifyEmailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AccountSdkVerifyEmailActivity activity = this.activity;
        CountDownTimer countDownTimer = activity.myCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            activity.showResendButton();
        }
    }
}
