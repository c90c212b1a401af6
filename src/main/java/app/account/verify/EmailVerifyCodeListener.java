/*
 * When the e-mail code field is full, reports the event, checks the network, hides the keyboard
 * and posts a signed create-account request carrying the activity's register token and the typed
 * code. EmailVerifyCallback handles the response, and it is bound to the same request spec before
 * the spec is enqueued on the shared network client.
 */
package app.account.verify;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;

import account.login.AppealHelper;
import account.network.StatisticsUtil;
import app.account.flow.EmailVerifyCallback;
import app.account.flow.KeyboardUtils;
import account.request.signing.CommonRequestParams;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.util.HashMap;

/**
 * Creates the account with the register token once the e-mail code is entered.
 */
public class EmailVerifyCodeListener implements AccountSdkVerifyCode.InputCompleteListener {

    public final AccountSdkVerifyEmailActivity activity;

    public EmailVerifyCodeListener(AccountSdkVerifyEmailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onInputComplete() {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S3");
        // Without a network the method stops here and never shows loading; the statistics event
        // above has already been sent by then.
        if (!AppealHelper.checkNetwork(this.activity, true)) {
            return;
        }
        KeyboardUtils.hideSoftInput(this.activity);
        AccountSdkVerifyEmailActivity me = this.activity;

        String token = me.token;
        // The code is read from the view at completion time, so it is whatever the field holds
        // when it reports full.
        String verifyCode = me.verifyCodeView.getInputCode();

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestAccountCreate");
        }

        me.showLoading();

        RequestSpec spec = new RequestSpec();
        // The helper is given the create path and the spec, and it returns the parameter map
        // already seeded with the register_token pair; verify_code is added next.
        HashMap<String, String> map = StringHelper.buildRequestParams(new StringBuilder(), "/account/create.json", spec, "register_token", token);
        map.put("verify_code", verifyCode);

        // Every parameter is put in the map before it is signed. Unlike the token-based branches
        // of PhoneVerifyCodeListener, this call passes false flags and an empty token.
        CommonRequestParams.addSignedParams(spec, false, "", map, false);

        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        EmailVerifyCallback callback = new EmailVerifyCallback(me, SceneType.FULL_SCREEN);
        // The callback is bound to the spec before enqueue, so it is attached by the time the
        // request is sent.
        httpManager.bindCallback(spec, callback);
        httpManager.enqueue(spec, callback, httpManager.client);
    }

    @Override
    public void onInputIncomplete() {
    }

}
