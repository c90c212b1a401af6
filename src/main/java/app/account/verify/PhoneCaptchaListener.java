/*
 * Receives the outcome of a captcha request for the phone verification screen.
 */
package app.account.verify;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

import account.login.SmsLoginUtil;

/**
 * Stores the new captcha and restarts the countdown on the UI thread.
 */
public class PhoneCaptchaListener implements SmsLoginUtil.CaptchaListener {

    public final AccountSdkVerifyPhoneActivity activity;

    public PhoneCaptchaListener(AccountSdkVerifyPhoneActivity me) {
        this.activity = me;
    }

    @Override
    public void onSuccess(String response, String requestId, String data) {
        // The captcha is stored first, so a later code submission with fromType 0 in
        // PhoneVerifyCodeListener sends the new value.
        this.activity.verifyData.setCaptcha(data);
        // The countdown restart is posted with runOnUiThread, which lets this callback arrive on
        // any thread. A failure leaves both the stored captcha and the countdown unchanged.
        this.activity.runOnUiThread(new CaptchaCountdownRunnable(this));
    }

    @Override
    public void onFailed() {
    }
}
