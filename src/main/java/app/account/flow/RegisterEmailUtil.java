/*
 * Runs email registration against the account server through chained requests, each with its own
 * callback that reaches the activity indirectly and drops its result once the activity can't be
 * reached. CheckPasswordStrongCallback, on success, copies its email and password into the static
 * fields and opens the recaptcha web page. registerByEmail then posts those static credentials to
 * the access-token endpoint with is_register set. RegisterCallback either logs the user in or,
 * when the server asks for email verification, calls sendEmailVerifyCode, whose callback hands the
 * credentials to EmailVerifyTask on the UI thread. Server errors are shown through showMessage or
 * routed to captcha and appeal dialogs.
 */
package app.account.flow;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkResponseBaseBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;

import app.util.StringHelper;
import app.account.cookie.WebCookieManager;
import app.account.event.AccountSdkFacade;
import app.account.event.ReferenceHolder;
import account.login.AppealHelper;
import account.login.LoginSuccessUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import account.network.StatisticsUtil;
import app.tracking.TrackingApplication;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;
import java.net.HttpURLConnection;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.renvozo.library.account.bean.AccountSdkRegisterResponseBean;

public class RegisterEmailUtil {

    /**
     * Shared between calls: registerByEmail sends whatever these hold, so they must be set first;
     * until then both are empty strings and the request carries empty credentials.
     */
    public static String email = "";
    public static String password = "";
    /**
     * Null until a successful registration response contains register_token; a response without it
     * leaves the previous value in place.
     */
    public static String registerToken;

    /**
     * Posts the message on EventBus as a NamedValue, then displays it through
     * SafeActivityMessageRunnable; runOnUiThread runs it at once when already on the UI thread and
     * queues it otherwise.
     */
    public static void showMessage(BaseAccountSdkActivity activity, String message) {
        EventBus.getDefault().post(new NamedValue(message));
        activity.runOnUiThread(new SafeActivityMessageRunnable(activity, message));
    }

    /**
     * Does nothing unless the activity is a BaseAccountSdkActivity. The recaptcha value is added
     * only when it is non-empty, so a first call can pass null or an empty string; captcha retries
     * from RegisterCallback pass a value already run through signCaptcha.
     */
    public static void registerByEmail(Activity activity, String recaptcha) {
        if (activity instanceof BaseAccountSdkActivity) {
            ((DialogUtil.DialogHost) activity).showLoading();
            RequestSpec requestSpec = new RequestSpec();
            requestSpec.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");
            HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
            params.put("client_secret", AccountSdkFacade.getClientSecret());
            params.put("grant_type", "email");
            params.put("email", email);
            params.put("password", password);
            params.put("is_register", "1");
            if (!TextUtils.isEmpty(recaptcha)) {
                params.put("recaptcha", recaptcha);
            }
            CommonRequestParams.addSignedParams(requestSpec, false, "", params, false);
            HttpManager httpManager = CommonRequestParams.getNetworkClient();
            RegisterCallback callback = new RegisterCallback((BaseAccountSdkActivity) activity);
            httpManager.bindCallback(requestSpec, callback);
            httpManager.enqueue(requestSpec, callback, httpManager.client);
        }
    }

    /**
     * Handles the access-token response for registration. The activity is kept in a
     * ReferenceHolder built with a flag that is true only if the activity was not finishing when
     * the callback was created, and the callback registers itself with the activity through
     * addRetainedObject.
     */
    public static class RegisterCallback extends StringDownloadCallback {

        public final ReferenceHolder<BaseAccountSdkActivity> activityRef;

        public RegisterCallback(BaseAccountSdkActivity activity) {
            this.activityRef = new ReferenceHolder<>(activity, !activity.isFinishing());
            activity.addRetainedObject(this);
        }

        /**
         * Logs the exception; if the activity can no longer be resolved the error is dropped
         * silently, otherwise loading is hidden and the generic request-error text, read from the
         * application's resources, is shown.
         */
        @Override
        public void onError(RequestSpec requestSpec, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO, "RegisterCallback#onException", AccountLogReport.convert2String(e));
            // Use the strong reference if held, otherwise fall back to the weak one
            ReferenceHolder<BaseAccountSdkActivity> holder = activityRef;
            Object referent = holder.value;
            if (referent == null) {
                WeakReference<BaseAccountSdkActivity> weakRef = holder.weakRef;
                if (weakRef != null) {
                    referent = weakRef.get();
                } else {
                    referent = null;
                }
            }
            BaseAccountSdkActivity activity = (BaseAccountSdkActivity) referent;
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            showMessage(activity, TrackingApplication.currentApplication.getResources().getString(R.string.accountsdk_login_request_error));
        }

        /**
         * isActivityActive only means the reference resolved to an activity; when it did, loading
         * is hidden before anything else. A 200 body whose parse yields null goes no further, so
         * the user sees no message.
         */
        @Override
        public void onSuccess3(int httpCode, Map<String, List<String>> responseHeaders, String body) {
            // Use the strong reference if held, otherwise fall back to the weak one
            ReferenceHolder<BaseAccountSdkActivity> holder = activityRef;
            Object referent = holder.value;
            if (referent == null) {
                WeakReference<BaseAccountSdkActivity> weakRef = holder.weakRef;
                if (weakRef != null) {
                    referent = weakRef.get();
                } else {
                    referent = null;
                }
            }
            BaseAccountSdkActivity activity = (BaseAccountSdkActivity) referent;
            boolean isActivityActive = activity != null;
            if (isActivityActive) {
                activity.hideLoading();
            }
            if (httpCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkRegisterResponseBean responseBean =
                        JsonUtils.fromJson(body, AccountSdkRegisterResponseBean.class);
                    if (responseBean != null) {
                        AccountSdkResponseBaseBean.MetaBean metaBean =
                            responseBean.getMeta();
                        // Meta code 0 is success; the response part then decides between email
                        // verification and immediate login.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            if (isActivityActive) {
                                activity.dismissConfirmDialog();
                            }
                            Object response = responseBean.getResponse();
                            boolean needVerify = false;
                            // The response object is re-read as a JSON object from its string
                            // form. need_verify_email is read as a string and passed to
                            // Boolean.valueOf, so only "true" in any letter case enables
                            // verification, and "1" gives false. A JSONException is printed and
                            // leaves needVerify false, which sends the flow down the login path.
                            if (!TextUtils.isEmpty(response.toString())) {
                                try {
                                    JSONObject object = new JSONObject(response.toString());
                                    needVerify = object.has("need_verify_email") && Boolean.valueOf(object.getString("need_verify_email"));
                                    if (object.has("register_token")) {
                                        registerToken = object.getString("register_token");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The verification mail goes to the static email with type register,
                            // no captcha and no code view; the step is skipped if the activity is
                            // gone.
                            if (needVerify) {
                                if (isActivityActive) {
                                    sendEmailVerifyCode(activity, email, password, "register", "", null);
                                }
                            } else {
                                if (isActivityActive) {
                                    activity.dismissConfirmDialog();
                                }
                                // The same body is parsed a second time as a login response. Login
                                // proceeds only when that parse also has meta code 0: the
                                // statistics event is reported and the serialized response is
                                // passed to loginSuccessAction.
                                AccountSdkLoginResponseBean bean =
                                    JsonUtils.fromJson(body, AccountSdkLoginResponseBean.class);
                                AccountSdkLoginResponseBean.MetaBean responseBean1 = null;
                                if (bean != null) {
                                    responseBean1 = bean.getMeta();
                                }
                                if (responseBean1 != null && responseBean1.getCode() == 0) {
                                    StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "3", "C8A3L1");
                                    LoginSuccessUtil.loginSuccessAction(activity,
                                        "",
                                        JsonUtils.toJson(bean.getResponse()),
                                        false
                                    );
                                } else if (responseBean1 != null && !TextUtils.isEmpty(metaBean.getMsg())) {
                                    if (isActivityActive) {
                                        showMessage(activity, metaBean.getMsg());
                                    }
                                }
                            }
                        } else if (metaBean != null && metaBean.getCode() == 40719 &&
                            !TextUtils.isEmpty(metaBean.getMsg())) {
                            if (isActivityActive) {
                                activity.dismissConfirmDialog();
                                DialogUtil.showConfirmDialog(activity, metaBean.getMsg(),
                                    AppealHelper.buildEmailAppealUrl(email), metaBean.getSid());
                            }
                        } else if ((metaBean == null ||
                            !LoginErrorHelper.handleLoginError(metaBean.getCode(), metaBean.getMsg(), activity,
                                new CaptchaHelper.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaResult(String captcha, ImageView codeView) {
                                        // A captcha retry calls registerByEmail again with the
                                        // signed captcha, so the new response lands in a fresh
                                        // RegisterCallback.
                                        registerByEmail(activity, AppealHelper.signCaptcha(captcha));
                                    }
                                })) && metaBean != null && !TextUtils
                            .isEmpty(metaBean.getMsg())) {
                            if (isActivityActive) {
                                activity.dismissConfirmDialog();
                                showMessage(activity, metaBean.getMsg());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "RegisterCallback#onResponse", AccountLogReport.convert2String(e));
                    // json 格式有问题
                    if (isActivityActive) {
                        showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "RegisterCallback#onResponse", "httpcode is not 200:" + httpCode);
                // httpCode 不是 200 的情况
                if (isActivityActive) {
                    showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        }
    }

    /**
     * Asks the server to email a verification code, sending the type string as given. A non-empty
     * recaptcha is signed with signCaptcha here and sent as captcha, so callers pass the raw
     * captcha. codeView may be null, as it is when called from RegisterCallback; it is only handed
     * on for captcha handling in the callback.
     */
    public static void sendEmailVerifyCode(BaseAccountSdkActivity activity, String email,
        String password, String type, String recaptcha, ImageView codeView) {
        activity.showLoading();
        RequestSpec requestSpec = new RequestSpec();
        HashMap<String, String> params = StringHelper.buildRequestParams(new StringBuilder(),
            "/common/send_email_verify_code.json", requestSpec, "email", email);
        params.put("type", type);
        if (!TextUtils.isEmpty(recaptcha)) {
            params.put("captcha", AppealHelper.signCaptcha(recaptcha));
        }
        CommonRequestParams.addSignedParams(requestSpec, false, "", params, false);
        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        SendEmailVerifyCodeCallback callback =
            new SendEmailVerifyCodeCallback(activity, email, password, codeView);
        httpManager.bindCallback(requestSpec, callback);
        httpManager.enqueue(requestSpec, callback, httpManager.client);
    }

    /**
     * The activity and the code view are both held through weak references, and results are
     * dropped once the activity is null or finishing. The email and password used are the ones
     * given to this request, not the static fields.
     */
    public static class SendEmailVerifyCodeCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String email;
        public final String password;
        public final WeakReference<ImageView> viewRef;

        public SendEmailVerifyCodeCallback(BaseAccountSdkActivity activity, String email, String pwd, ImageView view) {
            activityRef = new WeakReference<>(activity);
            this.email = email;
            this.password = pwd;
            this.viewRef = new WeakReference<>(view);
            activity.addRetainedObject(this);
            activity.addRetainedObject(view);
        }

        /**
         * Logs the failure and, when the activity is still live, hides loading and shows the
         * generic request error.
         */
        @Override
        public void onError(RequestSpec requestSpec, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO, "SendEmailVerifyCodeCallback#onException", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
        }

        @Override
        public void onSuccess3(int httpCode, Map<String, List<String>> responseHeaders, String body) {
            final BaseAccountSdkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            // The generic error text is resolved once and reused by both failure branches below.
            String errString = activity.getResources().getString(R.string.accountsdk_login_request_error);
            if (httpCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkRegisterResponseBean responseBean =
                        JsonUtils.fromJson(body, AccountSdkRegisterResponseBean.class);
                    if (responseBean != null) {
                        AccountSdkResponseBaseBean.MetaBean metaBean = responseBean.getMeta();
                        // On success the confirm dialog is closed and EmailVerifyTask is started
                        // on the UI thread with this callback's email and password.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            activity.dismissConfirmDialog();
                            String activeEmail = email;
                            String activePwd = password;
                            activity.runOnUiThread(new EmailVerifyTask(activity, activeEmail, activePwd));
                        } else if (metaBean != null
                            && !CaptchaHelper.handleCaptchaError(activity, metaBean.getCode(), metaBean.getMsg(), viewRef.get(), new CaptchaHelper.CaptchaCallback() {
                            @Override
                            public void onCaptchaResult(String captcha, ImageView viewObj) {
                                // The captcha retry always uses type register, whatever type the
                                // first call used, and passes the raw captcha, which
                                // sendEmailVerifyCode signs.
                                RegisterEmailUtil.sendEmailVerifyCode(activity, email, password, "register", captcha, viewObj);
                            }
                        })) {
                            // Reached only when CaptchaHelper did not handle the code; the server
                            // message is then shown as it is.
                            activity.dismissConfirmDialog();
                            showMessage(activity, metaBean.getMsg());
                        }
                    } else {
                        // A 200 body that parses to null is only logged; loading is already hidden
                        // and no message appears.
                        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "SendEmailVerifyCodeCallback#onResponse", AccountLogReport.fromJsonError(body));
                    }
                } catch (JsonSyntaxException e) {
                    // json 格式有问题
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "SendEmailVerifyCodeCallback#onResponse", AccountLogReport.convert2String(e));
                    showMessage(activity, errString);
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "SendEmailVerifyCodeCallback#onResponse", AccountLogReport.httpCodeError(httpCode));
                showMessage(activity, errString);
            }
        }
    }

    /**
     * Handles the password-strength check that comes before registration. Only on meta code 0 are
     * its email and password copied into the static fields that registerByEmail reads. After that
     * the recaptcha web page is opened, with 20 passed as the last argument.
     */
    public static class CheckPasswordStrongCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String email;
        public final String password;

        public CheckPasswordStrongCallback(BaseAccountSdkActivity activity, String email, String password) {
            this.activityRef = new WeakReference<>(activity);
            this.email = email;
            this.password = password;
            activity.addRetainedObject(this);
        }

        @Override
        public void onError(RequestSpec requestSpec, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO, "RegisterEmailUtil#CheckPasswordStrongCallback", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
        }

        @Override
        public void onSuccess3(int httpCode, Map<String, List<String>> responseHeaders, String body) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            if (httpCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkRegisterResponseBean responseBean =
                        JsonUtils.fromJson(body, AccountSdkRegisterResponseBean.class);
                    if (responseBean != null) {
                        AccountSdkResponseBaseBean.MetaBean metaBean = responseBean.getMeta();
                        if (metaBean != null && metaBean.getCode() == 0) {
                            RegisterEmailUtil.email = email;
                            RegisterEmailUtil.password = password;
                            AccountSdkWebViewActivity.startWebView(activity,
                                WebCookieManager.getBaseUrl() + "/#!/web/google/recaptcha", null,
                                20);
                        } else if (metaBean != null && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // A failure meta with a message is logged as a warning with the raw
                            // body and the message is shown; a failure meta without a message, or
                            // a null meta, shows nothing.
                            AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.REGISTER,
                                AccountLogReport.Field.ERROR_INFO, "RegisterEmailUtil#CheckPasswordStrongCallback", "fromJson failed=>" + body);
                            showMessage(activity, metaBean.getMsg());
                        }
                    } else {
                        // A null parse of a 200 body is shown to the user as a request error,
                        // whereas the verify-code callback only logs that case.
                        AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "RegisterEmailUtil#CheckPasswordStrongCallback", AccountLogReport.fromJsonError(body));
                        // json 解析异常
                        showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "RegisterEmailUtil#CheckPasswordStrongCallback", AccountLogReport.convert2String(e));
                    // json 格式有问题
                    showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            } else {
                // Non-200 statuses are logged at warning level here and shown as the generic
                // error.
                AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "RegisterEmailUtil#CheckPasswordStrongCallback", AccountLogReport.httpCodeError(httpCode));
                showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }
    }
}
