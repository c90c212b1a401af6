/*
 * Receives the outcomes of the registration check that PhoneVerifyCodeListener starts for fromType
 * 1. Success, password-not-set and invalid-code each report only a statistics event and leave the
 * screen as it is. A captcha-required outcome cancels the activity's countdown on the UI thread
 * through ResultEventRunnable.
 */
package app.account.verify;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;
import app.account.flow.PhoneVerifyRequests;

public class PhoneVerifyStatusListener implements PhoneVerifyRequests.VerifyPhoneListener {

    public final AccountSdkVerifyPhoneActivity activity;

    public PhoneVerifyStatusListener(AccountSdkVerifyPhoneActivity me) {
        this.activity = me;
    }

    @Override
    public void onSuccess2() {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "3", "C1A3L1");
    }

    @Override
    public void onPasswordNotSet() {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "1", "C1A1L3");
    }

    @Override
    public void onCaptchaRequired() {
        this.activity.runOnUiThread(new ResultEventRunnable(this));
    }

    @Override
    public void onInvalidVerifyCode() {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L3S2");
    }
}
