/*
 * Turns the result of the send-email-verify request into UI on the verify activity. Success starts
 * a countdown, a coded server failure leads to a captcha prompt or the server's message, and any
 * other failure shows a generic error. It keeps the activity, captcha view, email and source so
 * that CaptchaRetryListener can resend with the same values.
 */
package app.account.flow;

import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.bean.AccountSdkResponseBaseBean;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Handles the send-email-verify response. Every outcome calls verifyActivity.hideLoading() before anything
 * else. Failures are reported under REGISTER and shown as the generic request-error string.
 */
public final class SendEmailVerifyCallback extends StringDownloadCallback
{
    /**
     * email and source are read only by CaptchaRetryListener to rebuild the request. This class
     * does not use them itself.
     */
    public final String email;
    public final String source;
    public final AccountSdkVerifyEmailActivity verifyActivity;
    /**
     * The captcha image view handed to CaptchaHelper when the server's code calls for a captcha.
     */
    public final ImageView view;
    
    public SendEmailVerifyCallback(final AccountSdkVerifyEmailActivity verifyActivity, final ImageView view, final String email, final String source) {
        this.verifyActivity = verifyActivity;
        this.view = view;
        this.email = email;
        this.source = source;
    }
    
    @Override
    public void onError(final RequestSpec request, final Exception e) {
        // Transport failures log the exception text under REGISTER before hiding loading.
        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#requestSendEmailVerify", AccountLogReport.convert2String(e));
        verifyActivity.hideLoading();
        final AccountSdkVerifyEmailActivity verifyActivity = this.verifyActivity;
        EmailVerifyUtil.showMessage(verifyActivity, verifyActivity.getResources().getString(R.string.accountsdk_login_request_error));
    }
    
    @Override
    public void onSuccess3(final int responseCode, final Map<String, List<String>> map, final String response) {
        verifyActivity.hideLoading();
        // Only HTTP 200 is parsed. Any other status, for example 500, goes to the last else and
        // logs that code.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("requestSendEmailVerify:", response);
            }
            try {
                // Malformed JSON throws JsonSyntaxException and is caught below. A parse result of
                // null falls to the else branch.
                final AccountSdkResponseBaseBean responseBaseBean = JsonUtils.fromJson(response, AccountSdkResponseBaseBean.class);
                if (responseBaseBean != null) {
                    final AccountSdkResponseBaseBean.MetaBean meta = responseBaseBean.getMeta();
                    // Meta code 0 is the only success case. A bean with a null meta matches
                    // neither branch, so nothing is shown beyond hiding loading.
                    if (meta != null && meta.getCode() == 0) {
                        verifyActivity.dismissPopupWindow();
                        final AccountSdkVerifyEmailActivity activity = this.verifyActivity;
                        // runOnUiThread makes the 60-second countdown start on the UI thread,
                        // whatever thread delivers this callback.
                        activity.runOnUiThread(new StartCountdownRunnable(activity));
                    }
                    else if (meta != null && !CaptchaHelper.handleCaptchaError(verifyActivity, meta.getCode(), meta.getMsg(), this.view, new CaptchaRetryListener(this))) {
                        // Reached only when handleCaptchaError returns false, meaning it did not
                        // treat the code as a captcha case; the server's own message is then
                        // shown. When it returns true, the helper owns the error and resends
                        // through CaptchaRetryListener.
                        verifyActivity.dismissPopupWindow();
                        EmailVerifyUtil.showMessage(verifyActivity, meta.getMsg());
                    }
                }
                else {
                    // A null bean is logged together with the raw response text.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#requestSendEmailVerify", AccountLogReport.fromJsonError(response));
                    final AccountSdkVerifyEmailActivity verifyActivity2 = this.verifyActivity;
                    EmailVerifyUtil.showMessage(verifyActivity2, verifyActivity2.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
            catch (JsonSyntaxException ex) {
                // Parse failures get the same generic message as a null bean, but log the
                // exception instead of the body.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#requestSendEmailVerify", AccountLogReport.convert2String(ex));
                final AccountSdkVerifyEmailActivity verifyActivity3 = this.verifyActivity;
                EmailVerifyUtil.showMessage(verifyActivity3, verifyActivity3.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }
        else {
            // Non-200 statuses log only the HTTP code, not the response body.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#requestSendEmailVerify", AccountLogReport.httpCodeError(responseCode));
            final AccountSdkVerifyEmailActivity verifyActivity4 = this.verifyActivity;
            EmailVerifyUtil.showMessage(verifyActivity4, verifyActivity4.getResources().getString(R.string.accountsdk_login_request_error));
        }
    }
}
