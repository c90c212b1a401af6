/*
 * Resends the email verification code when a captcha is completed. It reuses the activity, email
 * and source held by the enclosing SendEmailVerifyCallback.
 */
package app.account.flow;

import android.widget.ImageView;

public class CaptchaRetryListener implements CaptchaHelper.CaptchaCallback
{
    public final SendEmailVerifyCallback outer;
    
    public CaptchaRetryListener(final SendEmailVerifyCallback outer) {
        this.outer = outer;
    }
    
    @Override
    public void onCaptchaResult(final String captchaToken, final ImageView captchaView) {
        // The type is fixed to "register" whatever type the first request used, because the
        // callback does not keep the type.
        EmailVerifyUtil.sendEmailVerifyCode(outer.verifyActivity, outer.email, outer.source, "register", captchaToken, captchaView);
    }
}
