/*
 * Keeps the activity, platform token and platform of a third-party login. Once a captcha is
 * solved, LoginThirdUtil.requestLogin is called again with that captcha, and the returned image
 * view is ignored.
 */
package account.login;

import android.app.Activity;
import android.widget.ImageView;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.PlatformToken;

import app.account.flow.CaptchaHelper;

public final class ThirdPartyCaptchaListener implements CaptchaHelper.CaptchaCallback {
    public final Activity activity;
    public final PlatformToken platformToken;
    public final AccountSdkPlatform platform;

    public ThirdPartyCaptchaListener(Activity activity, PlatformToken platformToken, AccountSdkPlatform platform) {
        this.activity = activity;
        this.platformToken = platformToken;
        this.platform = platform;
    }

    @Override
    public final void onCaptchaResult(String captcha, ImageView image) {
        LoginThirdUtil.requestLogin(activity, platformToken, platform, captcha);
    }
}
