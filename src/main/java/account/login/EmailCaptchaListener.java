/*
 * Holds the arguments of an email SSO request so that, once a captcha is solved, the same request
 * can be sent again with the captcha result added. Each field is set once in the constructor and
 * passed unchanged to SsoLoginUtil.doSsoRequest.
 */
package account.login;

import android.app.Activity;
import android.widget.ImageView;

import com.renvozo.library.account.common.enums.SceneType;

import app.account.event.LoginResultListener;
import app.account.flow.CaptchaHelper;

public final class EmailCaptchaListener implements CaptchaHelper.CaptchaCallback {
    public final SceneType sceneType;
    public final String email;
    public final String password;
    public final Activity activity;
    public final String captcha;
    public final boolean isRegister;
    public final LoginResultListener captchaRequest;

    public EmailCaptchaListener(SceneType sceneType, String email, String password, Activity activity, String captcha,
        boolean isRegister, LoginResultListener captchaRequest) {
        this.sceneType = sceneType;
        this.email = email;
        this.password = password;
        this.activity = activity;
        this.captcha = captcha;
        this.isRegister = isRegister;
        this.captchaRequest = captchaRequest;
    }

    /**
     * The captcha given at construction and the new result are both forwarded, the result as a
     * separate argument. The returned image view is not used.
     */
    @Override
    public final void onCaptchaResult(String result, ImageView img) {
        SsoLoginUtil.doSsoRequest(sceneType, email, password, activity, captcha, isRegister, result, captchaRequest);
    }
}
