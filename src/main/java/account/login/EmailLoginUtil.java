/*
 * Sends an email-and-password token request and turns the server's reply into UI actions.
 * emailLogin shows the loading indicator, builds the signed parameters and queues the request with
 * a new EmailLoginCallback. The callback hides the indicator, parses the reply and picks one
 * branch by meta code: finish login, open an appeal dialog, open a verification web page, show a
 * message, or hand the code to CaptchaHelper. A solved captcha calls emailLogin again with the
 * same email, password and scene, so each retry gets a fresh request and callback. showMessage
 * delivers text to both the event bus and the screen.
 */
package account.login;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;
import app.account.event.AccountSdkFacade;
import app.account.flow.CaptchaHelper;
import app.account.flow.DialogUtil;
import app.account.flow.JsonUtils;
import account.network.StatisticsUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class EmailLoginUtil {

    /**
     * The activity must be non-null, since showLoading runs on it before anything is sent and the
     * callback constructor calls addRetainedObject on it. is_register is sent as 0 on every call
     * from this method.
     */
    public static void emailLogin(final BaseAccountSdkActivity activity, String email, String password, String captcha,
        ImageView view, SceneType sceneType) {
        activity.showLoading();
        RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("client_secret", AccountSdkFacade.getClientSecret());
        params.put("grant_type", "email");
        params.put("email", email);
        params.put("password", password);
        params.put("is_register", "0");
        // An empty or null captcha leaves the captcha field out entirely. A non-empty one goes
        // through AppealHelper.signCaptcha before it is added.
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        CommonRequestParams.addSignedParams(request, false, "", params, false);
        HttpManager client = CommonRequestParams.getNetworkClient();
        // A new callback is made for each request and carries the arguments needed to rebuild this
        // request after a captcha.
        EmailLoginCallback callback = new EmailLoginCallback(activity, email, password, view, sceneType);
        client.bindCallback(request, callback);
        client.enqueue(request, callback, client.client);
    }


    /**
     * The fields keep what a captcha retry needs. The activity and image view are held through
     * weak references, so a pending request does not by itself keep them from being collected.
     */
    public static class EmailLoginCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String email;
        public final String password;
        public final WeakReference<ImageView> viewRef;
        public final SceneType sceneType;

        public EmailLoginCallback(BaseAccountSdkActivity activity, String email, String password, ImageView view,
            SceneType sceneType) {
            activityRef = new WeakReference<>(activity);
            viewRef = new WeakReference<>(view);
            this.email = email;
            this.password = password;
            this.sceneType = sceneType;
            activity.addRetainedObject(this);
            activity.addRetainedObject(view);
        }

        /**
         * Network failures are reported with the exception text. The loading indicator is hidden
         * and the generic request-error message shown only if the activity is still reachable and
         * not finishing.
         */
        @Override
        public void onError(RequestSpec request, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginEmailUtil#LoginCallback", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
                showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }

        /**
         * Loading is hidden first on every path, so no later branch has to do it. A non-200 status
         * or a JSON syntax error ends in the generic error message. A null bean or null meta shows
         * nothing.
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
                            AccountSdkLog.debug("login email response " + metaBean);
                        }

                        // On code 0, loginSuccessAction is reached whether or not the activity is
                        // alive, and it receives the activity as read from the weak reference. The
                        // response part is serialized back to JSON as the extra data.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                            }
                            SceneType sceneType = this.sceneType;
                            String extraJson = JsonUtils.toJson(responseBean.getResponse());

                            // 对主动触发的注册和登录进行分别上报
                            if (responseBean.getResponse().isRegister_process()) {
                                StatisticsUtil.reportAd(sceneType, "8", "3", "C8A3L1");
                            } else {
                                StatisticsUtil.reportAd(sceneType, "9", "3", "C9A3L1");
                            }
                            LoginSuccessUtil.loginSuccessAction(activity, "", extraJson, false);

                        } else if (metaBean != null && metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 40719 with a non-empty message opens a confirm dialog. The
                            // dialog gets the message, an appeal address built from this login's
                            // email, and the server sid.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                DialogUtil.showConfirmDialog(activity,
                                    metaBean.getMsg(), AppealHelper.buildEmailAppealUrl(email), metaBean.getSid());
                            }
                        } else if (metaBean != null && metaBean.getCode() == 26083 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // 登录保护：提示后打开验证页面
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                showMessage(activity, metaBean.getMsg());
                                // The sid becomes an extra fragment for the fixed verification
                                // path. For a sid of abc, the extra is &sid=abc.
                                final StringBuilder extraStringBuilder = new StringBuilder();
                                extraStringBuilder.append("&sid=");
                                extraStringBuilder.append(metaBean.getSid());
                                AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.getClientId(),
                                    "/index.html#/client/dispatch?action=login_protect_verify", extraStringBuilder.toString());
                            }
                        } else if (metaBean != null && metaBean.getCode() == 21406 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Code 21406 with a message shows it through ErrorMessageRunnable on
                            // the UI thread. Unlike showMessage, this path makes no event bus
                            // post.
                            if (activityAlive) {
                                activity.dismissConfirmDialog();
                                activity.runOnUiThread(new ErrorMessageRunnable(activity, metaBean.getMsg()));
                            }
                        } else if (metaBean != null && !CaptchaHelper.handleCaptchaError(activity, metaBean.getCode(),
                            metaBean.getMsg(), viewRef.get(), new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onCaptchaResult(String captcha, ImageView image) {
                                    // Retries with the newly entered captcha and the image view
                                    // supplied by the helper. The email, password and scene come
                                    // from this callback, and the activity is the one read when
                                    // the reply arrived.
                                    EmailLoginCallback callback = EmailLoginCallback.this;
                                    emailLogin(activity,
                                        callback.email, callback.password, captcha, image, callback.sceneType);
                                }
                            }) && activityAlive) {
                            // 其他错误码，提示服务端返回的信息
                            activity.dismissConfirmDialog();
                            // Reached only when handleCaptchaError returns false and the activity
                            // is alive. Because handleCaptchaError is evaluated before
                            // activityAlive, it is called even when the activity is finishing.
                            showMessage(activity, metaBean.getMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Only JSON syntax errors are caught here. They are reported and end in the
                    // generic error message.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginEmailUtil#LoginCallback", AccountLogReport.convert2String(e));
                    if (activityAlive) {
                        showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                }
            } else {
                // Any status other than 200 is reported by its code, and the body is not parsed.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "LoginEmailUtil#LoginCallback", AccountLogReport.httpCodeError(code));
                if (activityAlive) {
                    showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        }
    }

    /**
     * First posts the message as a NamedValue on the default EventBus from the calling thread,
     * then schedules activity.showMessage on the UI thread. The activity must be non-null.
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
