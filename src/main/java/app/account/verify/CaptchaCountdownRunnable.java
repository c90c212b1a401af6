/*
 * Posted to the UI thread by PhoneCaptchaListener once a new captcha is stored, to restart the
 * owner activity's countdown at 60.
 */
package app.account.verify;

public final class CaptchaCountdownRunnable implements Runnable {

    public final PhoneCaptchaListener owner;

    public CaptchaCountdownRunnable(PhoneCaptchaListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.startCountDown(60L);
    }
}
