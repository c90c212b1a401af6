/*
 * Posted by PhoneVerifyStatusListener when a captcha is required, to cancel the countdown of that
 * listener's activity on the UI thread.
 */
package app.account.verify;

public final class ResultEventRunnable implements Runnable {

    public final PhoneVerifyStatusListener owner;

    public ResultEventRunnable(PhoneVerifyStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.cancelCountDown();
    }
}
