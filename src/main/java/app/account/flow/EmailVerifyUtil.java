/*
 * Builds and sends the request that emails a verification code, and shows text results on the
 * verify activity. sendEmailVerifyCode shows loading and gathers the email, type and optional
 * signed captcha into parameters. It then signs the request and queues it with a new
 * SendEmailVerifyCallback, which later hides loading and reports the outcome through showMessage.
 * A captcha retry calls sendEmailVerifyCode again, so each retry builds a new request and
 * callback.
 */
package app.account.flow;

import android.text.TextUtils;
import android.widget.ImageView;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.util.AccountSdkLog;

import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import account.login.AppealHelper;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class EmailVerifyUtil
{
    /**
     * Posts the message as an event, then hands it to the activity's showMessage on the UI thread. Safe to
     * call from any thread, so network callbacks can use it.
     */
    public static void showMessage(final AccountSdkVerifyEmailActivity verifyActivity, final String message) {
        // Post the message as an event, then show it on the UI thread
        EventBus.getDefault().post(new NamedValue(message));
        // The event is posted on the caller's thread before the display is scheduled on the UI
        // thread.
        verifyActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verifyActivity.showMessage(message);
            }
        });
    }
    
    public static void sendEmailVerifyCode(final AccountSdkVerifyEmailActivity verifyActivity, final String email, final String source, final String type, final String captchaToken, final ImageView mImageCaptchaView) {
        // The level check skips building the log string when debug logging is off. When it is on,
        // the email is logged in full.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestSendEmailVerify : " + email + "|" + type);
        }
        // Loading stays visible until SendEmailVerifyCallback hides it in onError or onSuccess3.
        verifyActivity.showLoading();
        final RequestSpec request = new RequestSpec();
        final HashMap commonParams = StringHelper.buildRequestParams(new StringBuilder(), "/common/send_email_verify_code.json", request, "email", email);
        commonParams.put("type", type);
        // A null or empty token sends no captcha parameter. A non-empty token is signed before it
        // is added.
        if (!TextUtils.isEmpty(captchaToken)) {
            commonParams.put("captcha", AppealHelper.signCaptcha(captchaToken));
        }
        CommonRequestParams.addSignedParams(request, false, "", commonParams, false);
        final HttpManager client = CommonRequestParams.getNetworkClient();
        final SendEmailVerifyCallback callback = new SendEmailVerifyCallback(verifyActivity, mImageCaptchaView, email, source);
        // The same callback object is both bound to the request and passed to enqueue.
        client.bindCallback(request, callback);
        client.enqueue(request, callback, client.client);
    }
}
