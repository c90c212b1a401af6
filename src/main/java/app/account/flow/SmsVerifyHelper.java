/*
 * Sends the register-type text verify code request and handles its reply, and also handles the
 * reply to a phone register request. requestSmsVerify shows loading, builds signed parameters and
 * enqueues the request with a SendSmsCallback. On code 0 that callback opens the verify-phone
 * screen; other codes lead to an appeal dialog, a captcha retry that calls requestSmsVerify again,
 * or a message. On code 0, RegisterPhoneCallback chains into requestSmsVerify with its stored
 * phone, password and captcha. Both callbacks hold the activity and image view only weakly and
 * skip UI work once the activity is gone or finishing.
 */
package app.account.flow;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkResponseBaseBean;
import com.renvozo.library.account.bean.AccountSdkSmsVerifyBean;
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.login.AppealHelper;
import account.request.signing.CommonRequestParams;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

public class SmsVerifyHelper {

    /**
     * Posts the message to the UI thread, so it can be called from a network callback.
     */
    public static void showMessage(BaseAccountSdkActivity activity, String message) {
        activity.runOnUiThread(new ShowMessageRunnable(activity, message));
    }

    /**
     * Starts loading before the request goes out. Each SendSmsCallback path calls hideLoading() on the
     * activity once a reply or error arrives, if the activity is still alive. A null or empty
     * captcha sends no captcha parameter at all.
     */
    public static void requestSmsVerify(final BaseAccountSdkActivity activity,
                                        final String phoneCC,
                                        final String phoneNum,
                                        final String pwd,
                                        final String captcha,
                                        final ImageView view) {
        activity.showLoading();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestLoginSmsVerify :" + phoneCC + " | " + phoneNum);
        }
        // sign stays null without a captcha; SendSmsCallback stores it as captcha and later puts
        // it in the verify-phone data, so the next screen gets the signed value.
        String sign = null;
        RequestSpec request = new RequestSpec();
        HashMap<String, String> params = StringHelper.buildRequestParams(new StringBuilder(),
                "/common/text_verify_code.json", request, "phone_cc", phoneCC);
        params.put("phone", phoneNum);

        // These two fixed values are sent on every call, captcha retries included.
        params.put("type", "register");
        params.put("ignore_already_registered", "1");

        if (!TextUtils.isEmpty(captcha)) {
            sign = AppealHelper.signCaptcha(captcha);
            params.put("captcha", sign);
        }

        // Signing runs after the map is filled, so every parameter, captcha included, must be
        // added before this call.
        CommonRequestParams.addSignedParams(request, false, "", params, false);
        SendSmsCallback callback = new SendSmsCallback(activity, phoneCC, phoneNum, pwd, view, sign);
        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        httpManager.bindCallback(request, callback);
        httpManager.enqueue(request, callback, httpManager.client);
    }

    /**
     * Handles the reply to requestSmsVerify; every UI step first checks that the weakly held
     * activity is still alive.
     */
    public static class SendSmsCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;

        public final String phoneCC;
        public final String phoneNum;
        public final String pwd;
        public final WeakReference<ImageView> viewRef;
        public final String captcha;

        public SendSmsCallback(BaseAccountSdkActivity activity, String phoneCC, String phoneNum, String pwd, ImageView view, String captcha) {
            this.activityRef = new WeakReference<>(activity);
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.pwd = pwd;
            this.viewRef = new WeakReference<>(view);
            this.captcha = captcha;
            // The callback registers itself and the view with the activity through
            // addRetainedObject, while its own references to them stay weak.
            activity.addRetainedObject(this);
            activity.addRetainedObject(view);
        }

        @Override
        public void onError(RequestSpec request, Exception exception) {
            // The error is reported before the activity check, so it is logged even if the screen
            // is already gone.
            String str = "SendSmsCallback#onException";
            AccountLogReport.report(AccountLogReport.Level.E,
                    AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO,
                    str,
                    AccountLogReport.convert2String(exception));

            BaseAccountSdkActivity activity = activityRef.get();
            // A collected or finishing activity gets no UI update, and loading is not hidden.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.hideLoading();
            Resources resources = activity.getResources();
            String message = resources.getString(R.string.accountsdk_login_request_error);

            activity.runOnUiThread(new ShowMessageRunnable(activity, message));
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> responseHeaders, String response) {
            BaseAccountSdkActivity activity = activityRef.get();
            // The view may already be null here; it is passed to the captcha handler as it is.
            ImageView view = viewRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.hideLoading();
            // Only HTTP 200 is parsed; any other status is reported with its code and shows the
            // generic request error.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkSmsVerifyBean bean = JsonUtils.fromJson(response, AccountSdkSmsVerifyBean.class);
                    if (bean != null) {
                        AccountSdkSmsVerifyBean.MetaBean metaBean = bean.getMeta();
                        // On code 0 the confirm dialog is closed and the verify-phone screen opens
                        // with from set to 1 and the phone, password and signed captcha.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            activity.dismissConfirmDialog();

                            AccountSdkVerifyPhoneDataBean verifyPhoneDataBean = new AccountSdkVerifyPhoneDataBean();
                            verifyPhoneDataBean.setCaptcha(captcha);
                            verifyPhoneDataBean.setFrom(1);
                            verifyPhoneDataBean.setPhoneCC(phoneCC);
                            verifyPhoneDataBean.setPhoneNum(phoneNum);
                            verifyPhoneDataBean.setPwd(pwd);
                            AccountSdkVerifyPhoneActivity.launch(activity, verifyPhoneDataBean);

                        } else {
                            // Code 40719 with a non-empty message shows a confirm dialog with that
                            // message, an appeal URL built from the phone, and the meta sid.
                            if (metaBean != null && metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                                activity.dismissConfirmDialog();
                                DialogUtil.showConfirmDialog(activity, metaBean.getMsg(), AppealHelper.buildPhoneAppealUrl(phoneCC, phoneNum), metaBean.getSid());

                            } else if (metaBean != null && !CaptchaHelper.handleCaptchaError(activity, metaBean.getCode(), metaBean.getMsg(), view, new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onCaptchaResult(String code, ImageView view) {
                                    // The retry reuses the same activity, phone and password and
                                    // hands the entered code to requestSmsVerify, which signs it
                                    // again and shows loading again.
                                    SmsVerifyHelper.requestSmsVerify(activity, phoneCC, phoneNum, pwd, code, view);
                                }
                            })) {
                                // Reached only when handleCaptchaError returns false, meaning it
                                // did not take the code. A null meta reaches no branch, so nothing
                                // is shown after hideLoading().
                                activity.dismissConfirmDialog();
                                String message = metaBean.getMsg();
                                activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                            }
                        }
                    } else {
                        // A null parse result is reported through fromJsonError and shows the
                        // generic request error.
                        String str = "SendSmsCallback#onResponse";
                        String fail = AccountLogReport.fromJsonError(response);
                        AccountLogReport.report(AccountLogReport.Level.E,
                                AccountLogReport.Sense.REGISTER,
                                AccountLogReport.Field.ERROR_INFO,
                                str,
                                fail);
                        Resources resources = activity.getResources();
                        String message = resources.getString(R.string.accountsdk_login_request_error);
                        activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is reported with the exception text and shows the same
                    // generic error.
                    String str = "SendSmsCallback#onResponse";
                    String str1 = AccountLogReport.convert2String(e);
                    AccountLogReport.report(AccountLogReport.Level.E,
                            AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO,
                            str,
                            str1);

                    Resources resources = activity.getResources();
                    String message = resources.getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                }
            } else {
                String str = "SendSmsCallback#onResponse";
                String fail = AccountLogReport.httpCodeError(statusCode);
                AccountLogReport.report(AccountLogReport.Level.E,
                        AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO,
                        str,
                        fail);
                Resources resources = activity.getResources();
                String message = resources.getString(R.string.accountsdk_login_request_error);
                activity.runOnUiThread(new ShowMessageRunnable(activity, message));
            }
        }
    }

    /**
     * 注册手机号码
     */
    public static class RegisterPhoneCallback extends StringDownloadCallback {
        /**
         * Held weakly; unlike SendSmsCallback, this callback still reports some errors after the
         * activity is gone.
         */
        public final WeakReference<BaseAccountSdkActivity> activityRef;

        public final String phoneCC;
        public final String phoneNum;
        public final String pwd;
        public final String captcha;
        public final WeakReference<ImageView> viewRef;

        public RegisterPhoneCallback(BaseAccountSdkActivity activity, String phoneCC, String phoneNum, String pwd, String captcha, ImageView view) {
            this.activityRef = new WeakReference<>(activity);
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.pwd = pwd;
            this.captcha = captcha;
            this.viewRef = new WeakReference<>(view);
            // Same registration as SendSmsCallback: the callback and view are added to the
            // activity's retained objects.
            activity.addRetainedObject(this);
            activity.addRetainedObject(view);
        }

        @Override
        public void onError(RequestSpec request, Exception exception) {
            String str = "RegisterPhoneUtil#onException";
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, str, AccountLogReport.convert2String(exception));

            BaseAccountSdkActivity activity = activityRef.get();
            // Loading is hidden only when the activity is alive.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.hideLoading();
            Resources resources = activity.getResources();
            String message = resources.getString(R.string.accountsdk_login_request_error);
            activity.runOnUiThread(new ShowMessageRunnable(activity, message));
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> responseHeaders, String response) {
            BaseAccountSdkActivity activity = activityRef.get();

            // flag is computed once and gates every UI step below, while the JSON error report
            // runs either way.
            boolean flag = activity != null && !activity.isFinishing();
            if (flag) {
                activity.hideLoading();
            }

            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkResponseBaseBean bean = JsonUtils.fromJson(response, AccountSdkResponseBaseBean.class);
                    if (bean != null) {
                        AccountSdkResponseBaseBean.MetaBean metaBean = bean.getMeta();
                        // On code 0 the text verify code request starts with the stored captcha,
                        // which requestSmsVerify signs, and loading shows again right after it was
                        // hidden.
                        if (metaBean != null && metaBean.getCode() == 0) {

                            if (flag) {
                                requestSmsVerify(activity, phoneCC, phoneNum, pwd, captcha, viewRef.get());
                            }

                        } else if (metaBean != null && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // A non-zero code with a message shows that message; a non-zero code
                            // with an empty message, or a null meta, shows nothing.
                            if (flag) {
                                showMessage(activity, metaBean.getMsg());
                            }
                        }
                    } else {
                        // The null-parse case is reported at warning level, and only when the
                        // activity is alive.
                        if (flag) {
                            String str = "RegisterPhoneUtil#onResponse";
                            String fail = AccountLogReport.fromJsonError(response);
                            AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.REGISTER,
                                    AccountLogReport.Field.ERROR_INFO, str, fail);

                            Resources resources = activity.getResources();
                            String message = resources.getString(R.string.accountsdk_login_request_error);
                            activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A JSON syntax error is printed and reported at error level whether or not
                    // the activity is alive; the message itself needs a live activity.
                    e.printStackTrace();
                    final String str = "RegisterPhoneUtil#onResponse";
                    String str1 = AccountLogReport.convert2String(e);
                    AccountLogReport.report(AccountLogReport.Level.E,
                            AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO,
                            str, str1);

                    if (flag) {
                        Resources resources = activity.getResources();
                        String message = resources.getString(R.string.accountsdk_login_request_error);
                        activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                    }
                }
            } else {
                // A non-200 status is reported at warning level and shown to the user, both only
                // when the activity is alive.
                if (flag) {
                    String str = "RegisterPhoneUtil#onResponse";
                    String fail = AccountLogReport.httpCodeError(statusCode);
                    AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, str, fail);

                    Resources resources = activity.getResources();
                    String message = resources.getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new ShowMessageRunnable(activity, message));
                }
            }
        }
    }
}
