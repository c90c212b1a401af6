/*
 * Handles the reply to an email verification request made from AccountSdkVerifyEmailActivity, and
 * both callbacks hide the activity's loading state. A 200 with meta code 0 reports a statistics
 * event and passes the response to LoginSuccessUtil.loginSuccessAction. Code 21328 shows the
 * server message and posts CountdownCancelTask; any other code shows its message if it has one.
 * Transport errors, non-200 codes, JSON syntax errors and a null parsed bean show the generic
 * request error string and are reported through AccountLogReport.
 */
package app.account.flow;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;
import account.login.LoginSuccessUtil;
import account.network.StatisticsUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public final class EmailVerifyCallback extends StringDownloadCallback {
    public final com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity activity;
    /**
     * The scene is passed with each statistics report on success.
     */
    public final SceneType sceneType;

    public EmailVerifyCallback(com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity activity, SceneType sceneType) {
        this.activity = activity;
        this.sceneType = sceneType;
    }

    public void onError(RequestSpec request, Exception e) {
        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#onException", AccountLogReport.convert2String(e));
        this.activity.hideLoading();
        EmailVerifyUtil.showMessage(this.activity, this.activity.getResources().getString(R.string.accountsdk_login_request_error));
    }

    public void onSuccess3(int statusCode, Map<String, List<String>> headers, String content) {
        this.activity.hideLoading();
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("requestAccountCreate: :", content);
            }
            try {
                AccountSdkLoginResponseBean accountSdkLoginResponseBean = JsonUtils.fromJson(content, AccountSdkLoginResponseBean.class);
                if (accountSdkLoginResponseBean != null) {
                    AccountSdkLoginResponseBean.MetaBean meta = accountSdkLoginResponseBean.getMeta();
                    if (meta != null && meta.getCode() == 0) {
                        SceneType sceneType = this.sceneType;
                        // loginSuccessAction takes the response as a JSON string, so the parsed
                        // response part is serialized again here.
                        String responseJson = JsonUtils.toJson(accountSdkLoginResponseBean.getResponse());
                        // true reports the first set of event codes and false the second; both use
                        // the stored sceneType.
                        if (accountSdkLoginResponseBean.getResponse().isRegister_process()) {
                            StatisticsUtil.reportAd(sceneType, "8", "3", "C8A3L1");
                        } else {
                            StatisticsUtil.reportAd(sceneType, "9", "3", "C9A3L1");
                        }
                        LoginSuccessUtil.loginSuccessAction(this.activity, "", responseJson, false);
                    } else if (meta != null && meta.getCode() == 21328) {
                        EmailVerifyUtil.showMessage(this.activity, meta.getMsg());
                        // CountdownCancelTask cancels the timer and changes the resend button, so
                        // it is posted to the UI thread and not run on this callback's thread.
                        this.activity.runOnUiThread(new CountdownCancelTask(this.activity));
                    } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                        EmailVerifyUtil.showMessage(this.activity, meta.getMsg());
                    }
                } else {
                    // fromJson returned null; the raw content goes into the report so the unusable
                    // body can be inspected.
                    EmailVerifyUtil.showMessage(this.activity, this.activity.getResources().getString(R.string.accountsdk_login_request_error));
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#onReponse", AccountLogReport.fromJsonError(content));
                }
            } catch (JsonSyntaxException e) {
                // The user sees the same generic error as for a null bean, and the exception text
                // is reported.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#onReponse", AccountLogReport.convert2String(e));
                EmailVerifyUtil.showMessage(this.activity, this.activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        } else {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "EmailVerify#onReponse", AccountLogReport.httpCodeError(statusCode));
            EmailVerifyUtil.showMessage(this.activity, this.activity.getResources().getString(R.string.accountsdk_login_request_error));
        }
    }
}
