package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

import app.account.span.TipDialog;

/**
 * What a captcha dialog's buttons act on: the screen that asked, the captcha text of the request
 * and the callback that receives the typed captcha.
 */
public class LoginActionHolder implements TipDialog.DialogListener {

    public final CaptchaHelper.CaptchaCallback callback;
    public final BaseAccountSdkActivity handler;
    public final String captchaRequest;

    public LoginActionHolder(CaptchaHelper.CaptchaCallback callback, BaseAccountSdkActivity handler, String captchaRequest) {
        this.callback = callback;
        this.handler = handler;
        this.captchaRequest = captchaRequest;
    }
}
