/*
 * Runs phone-number password login. requestPhoneLogin sends a signed token request, and
 * PhoneLoginCallback maps the reply's meta code to one action. Success finishes login. Other codes
 * show an appeal dialog, a message, a dialog offering SMS login, a set-password dialog, a
 * verification web page or a device-limit task. Anything left goes to CaptchaHelper, whose solved
 * captcha calls requestPhoneLogin again with the same phone and password. activeDialog is shared
 * with PhonePasswordErrorDialogRunnable, which sets it while its dialog is open.
 */
package account.login;

import android.text.TextUtils;
import android.widget.ImageView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;
import app.account.event.AccountSdkFacade;
import app.account.flow.CaptchaHelper;
import app.account.flow.DeviceLimitTask;
import app.account.flow.DialogUtil;
import app.account.flow.JsonUtils;
import account.network.StatisticsUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import app.account.span.ActionDialog;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class PhoneLoginUtil {

    /**
     * Set by PhonePasswordErrorDialogRunnable when it shows its dialog, and reset to null by that
     * dialog's dismiss listener. Being static, it is not tied to any one activity.
     */
    public static ActionDialog activeDialog;
    public static ActionDialog pendingDialog;

    /**
     * 发起手机号登录请求
     */
    public static void requestPhoneLogin(final BaseAccountSdkActivity activity,
                                         String phoneCc, String phone, String password, String captcha, ImageView view) {
        // The debug line includes the country code, phone and captcha, and it is built only when
        // logging is on.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug(new StringBuilder().append("requestAccessToken : ").append(phoneCc).append("|").append(phone).append("|").append(captcha).toString());
        }
        // The activity must be non-null. Loading is shown before anything is sent, and the
        // callback hides it again on every reply.
        activity.showLoading();
        RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("client_secret", AccountSdkFacade.getClientSecret());
        params.put("grant_type", "phone");
        params.put("phone_cc", phoneCc);
        params.put("phone", phone);
        params.put("password", password);
        // A blank captcha leaves the field out. A non-empty one is signed by AppealHelper before
        // it is added.
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        CommonRequestParams.addSignedParams(request, false, "", params, false);
        HttpManager client = CommonRequestParams.getNetworkClient();
        // Each request gets its own callback carrying phoneCc, phone and password, so a captcha
        // retry can rebuild the same request.
        PhoneLoginCallback callback = new PhoneLoginCallback(activity, phoneCc, phone, password, view);
        client.bindCallback(request, callback);
        client.enqueue(request, callback, client.client);
    }

    /**
     * The activity and image view are held weakly. Each handler reads the activity again and
     * checks that it is non-null and not finishing.
     */
    public static class PhoneLoginCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String phoneCc;
        public final String phone;
        public final String password;
        public final WeakReference<ImageView> viewRef;

        public PhoneLoginCallback(BaseAccountSdkActivity activity,
                                  String phoneCc, String phone, String password, ImageView view) {
            activityRef = new WeakReference<>(activity);
            this.phoneCc = phoneCc;
            this.phone = phone;
            this.password = password;
            viewRef = new WeakReference<>(view);
            activity.addRetainedObject(this);
            activity.addRetainedObject(view);
        }

        /**
         * Transport failures are reported with the exception text, then the generic error message
         * is shown if the activity is still alive.
         */
        @Override
        public void onError(RequestSpec request, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginPhoneUtil#LoginCallback", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
                showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }

        /**
         * Hides loading first whatever the outcome. A 200 reply is parsed and dispatched by meta
         * code, a null bean or null meta shows nothing, and any other status shows the generic
         * error.
         */
        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String result) {
            BaseAccountSdkActivity activity = activityRef.get();
            boolean activityAlive = activity != null && !activity.isFinishing();
            if (activityAlive) {
                activity.hideLoading();
            }

            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkLoginResponseBean responseBean = JsonUtils.fromJson(result, AccountSdkLoginResponseBean.class);
                    if (responseBean != null) {
                        AccountSdkLoginResponseBean.MetaBean metaBean = responseBean.getMeta();
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.debug("login phone response " + metaBean);
                        }
                        if (metaBean != null && metaBean.getCode() == 0) { // 登录成功
                            // Success is reported under the FULL_SCREEN scene on every phone
                            // login. loginSuccessAction gets the activity whether or not it is
                            // alive, together with the response serialized back to JSON.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                            }
                            String json = JsonUtils.toJson(responseBean.getResponse());
                            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "3", "C3A3L1");
                            LoginSuccessUtil.loginSuccessAction(activity, "", json, false);

                        } else if (metaBean != null && metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 40719 with a message opens the confirm dialog. Its appeal
                            // address is built from both phoneCc and phone, and the sid is passed
                            // along.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                DialogUtil.showConfirmDialog(activity,
                                    metaBean.getMsg(), AppealHelper.buildPhoneAppealUrl(phoneCc, phone), metaBean.getSid());
                            }
                        } else if (metaBean != null && metaBean.getCode() == 21405 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 21405 with a message shows it through ToastMessageRunnable on
                            // the UI thread, without the event bus post.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                activity.runOnUiThread(new ToastMessageRunnable(activity, metaBean.getMsg()));
                            }
                        } else if (metaBean != null && metaBean.getCode() == 21407) {
                            // Code 21407 needs no message. The phone is wrapped in an
                            // AccountSdkPhoneExtra so the dialog can start SMS login with the
                            // number filled in.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                AccountSdkPhoneExtra extra = new AccountSdkPhoneExtra(phoneCc, phone);
                                activity.runOnUiThread(new PhonePasswordErrorDialogRunnable(activity, extra));
                            }
                        } else if (metaBean != null && metaBean.getCode() == 21304 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 21304 with a message passes both the text and the phone extra
                            // to ShowSetPwdDialogTask on the UI thread.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                String msg = metaBean.getMsg();
                                AccountSdkPhoneExtra extra = new AccountSdkPhoneExtra(phoneCc, phone);
                                activity.runOnUiThread(new ShowSetPwdDialogTask(activity, msg, extra));
                            }
                        } else if (metaBean != null && metaBean.getCode() == 26083 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 26083 with a message shows it, then opens the verification page
                            // with the sid appended. A sid of abc gives the extra &sid=abc.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                showMessage(activity, metaBean.getMsg());
                                StringBuilder sidExtra = new StringBuilder();
                                sidExtra.append("&sid=");
                                sidExtra.append(metaBean.getSid());
                                AccountSdkWebViewActivity
                                    .launchWebView(activity, AccountSdkFacade.getClientId(),
                                        "/index.html#/client/dispatch?action=login_protect_verify", sidExtra.toString());
                            }
                        } else if (metaBean != null && metaBean.getCode() == 44001) {
                            // Code 44001 requires no message and leaves the confirm dialog open.
                            // The message and sid go to DeviceLimitTask, which runs on the UI
                            // thread only while the activity is alive.
                            String msg = metaBean.getMsg();
                            String sid = metaBean.getSid();
                            if (activityAlive) {
                                activity.runOnUiThread(new DeviceLimitTask(activity, msg, sid));
                            }
                        } else if (metaBean != null && !CaptchaHelper.handleCaptchaError(activity, metaBean.getCode(),
                            metaBean.getMsg(), viewRef.get(), new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onCaptchaResult(String captcha, ImageView image) {
                                    // Re-sends with the new captcha and image, reusing the phone
                                    // fields captured by this callback.
                                    PhoneLoginCallback callback = PhoneLoginCallback.this;
                                    requestPhoneLogin(activity,
                                        callback.phoneCc, callback.phone, callback.password, captcha, image);
                                }
                            }) && activityAlive) {
                            // 直接提示了未经分支的错误信息
                            activity.dismissConfirmDialog();
                            // Runs only when handleCaptchaError returns false and the activity is
                            // alive. The helper is evaluated first, so it receives the code even
                            // after the activity has gone.
                            showMessage(activity, metaBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // This catch takes every Exception, so a failure raised inside any branch
                    // above, not only a parse error, ends in the generic error message.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginPhoneUtil#LoginCallback", AccountLogReport.convert2String(e));
                    if (activityAlive) {
                        showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                }
            } else {
                // A non-200 status is logged with its code, and the body is left unread.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginPhoneUtil#LoginCallback", AccountLogReport.httpCodeError(code));
                if (activityAlive) {
                    showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        }
    }

    /**
     * Delivers in two steps: an EventBus post from the calling thread, then activity.showMessage
     * on the UI thread.
     */
    public static void showMessage(final BaseAccountSdkActivity activity, final String msg) {
        EventBus.getDefault().post(new NamedValue(msg));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showMessage(msg);
            }
        });
    }
}
