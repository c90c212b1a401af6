/*
 * Replays a phone password login once a captcha has been entered. It keeps the original
 * PasswordLoginCallback, the activity and the listener, and when a captcha result arrives it sends
 * the same login request again with that captcha added.
 */
package app.account.flow;

import android.widget.ImageView;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

public final class ClearTokenCallback implements CaptchaHelper.CaptchaCallback {
    public final PhoneVerifyRequests.PasswordLoginCallback loginCallback;
    public final AccountSdkVerifyPhoneActivity activity;
    public final PhoneVerifyRequests.VerifyPhoneListener listener;

    public ClearTokenCallback(PhoneVerifyRequests.PasswordLoginCallback passwordLoginCallback, AccountSdkVerifyPhoneActivity accountSdkVerifyPhoneActivity, PhoneVerifyRequests.VerifyPhoneListener verifyPhoneListener) {

        this.loginCallback = passwordLoginCallback;
        this.activity = accountSdkVerifyPhoneActivity;
        this.listener = verifyPhoneListener;
    }

    /**
     * Reads phone code, number, password and verify code from the stored login callback, so the
     * retry matches the request that failed. The image view argument is unused, and the listener
     * may be null because it came from a weak reference.
     */
    @Override
    public final void onCaptchaResult(String captcha, ImageView imageView) {
        final PhoneVerifyRequests.PasswordLoginCallback passwordLoginCallback = this.loginCallback;
        final AccountSdkVerifyPhoneActivity accountSdkVerifyPhoneActivity = this.activity;
        final PhoneVerifyRequests.VerifyPhoneListener verifyPhoneListener = this.listener;
        PhoneVerifyRequests.loginWithPassword(accountSdkVerifyPhoneActivity, passwordLoginCallback.phoneCC, passwordLoginCallback.phoneNum, passwordLoginCallback.password, passwordLoginCallback.verifyCode, captcha, verifyPhoneListener);
    }
}
