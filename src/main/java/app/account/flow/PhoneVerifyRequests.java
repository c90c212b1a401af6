/*
 * Sends phone-verification requests (an SMS code, a voice code and a phone password login) and
 * handles their JSON replies. Each request method shows the activity's loading view, fills a
 * parameter map, signs it into a RequestSpec through CommonRequestParams, and enqueues it on the
 * shared HttpManager with a matching StringDownloadCallback subclass. Each callback holds the
 * activity and its listener through weak references and returns early if the activity is gone or
 * finishing; otherwise it hides the loading view and branches on the meta code of the parsed
 * reply. On captcha errors a helper is given a callback that re-runs the originating request with
 * the entered captcha, and user-facing text goes through showMessage.
 */
package app.account.flow;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkResponseBaseBean;
import com.renvozo.library.account.bean.AccountSdkSmsVerifyBean;
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import account.params.NamedValue;
import account.login.AppealHelper;
import account.login.LoginSuccessUtil;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import app.account.event.AccountSdkFacade;
import app.download.file.StringDownloadCallback;
import java.net.HttpURLConnection;
import org.greenrobot.eventbus.EventBus;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneVerifyRequests {
    /**
     * 异步请求短信验证码
     */
    public static void requestSmsVerifyCode(final AccountSdkVerifyPhoneActivity activity,
                                     final String phoneCC, final String phoneNum, final String pwd2,
                                     final String captcha, final ImageView iv_inner_image) {

        // Loading is shown first; SmsVerifyCallback hides it on both the error and response paths
        // whenever it finds the activity still active.
        activity.showLoading();

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestLoginSmsVerify :" + phoneCC + " | " + phoneNum);
        }
        final RequestSpec request = new RequestSpec();

        // buildRequestParams receives the endpoint path, the request and the first pair phone_cc;
        // the other fields are put into the returned map. type=register and
        // ignore_already_registered=1 are fixed for every SMS request sent from here.
        final HashMap<String, String> query_params_map = StringHelper.buildRequestParams(new StringBuilder(),
                "/common/text_verify_code.json", request, "phone_cc", phoneCC);
        query_params_map.put("phone", phoneNum);
        query_params_map.put("type", "register");
        query_params_map.put("ignore_already_registered", "1");
        // The captcha is signed once, and the signed form, not the raw text, is kept for the
        // callback, which later copies it into the data bean for the next screen. An empty or null
        // captcha leaves the parameter out and passes null on.
        final String signedCaptcha;
        if (!TextUtils.isEmpty(captcha)) {
            signedCaptcha = AppealHelper.signCaptcha(captcha);
            query_params_map.put("captcha", signedCaptcha);
        } else {
            signedCaptcha = null;
        }
        // All parameters are already in the map when addSignedParams is called with it.
        CommonRequestParams.addSignedParams(request, false, "", query_params_map, false);
        final HttpManager hm = CommonRequestParams.getNetworkClient();
        // The callback is bound to the request before enqueue, and the same object is then passed
        // to enqueue together with the manager's client.
        SmsVerifyCallback callback = new SmsVerifyCallback(activity, phoneCC, phoneNum, pwd2, iv_inner_image, signedCaptcha);
        hm.bindCallback(request, callback);
        hm.enqueue(request, callback, hm.client);
    }

    /**
     * 短信验证码请求回调
     */
    public static class SmsVerifyCallback extends StringDownloadCallback {
        /**
         * Phone data, password and signed captcha are kept so that a successful reply can fill the
         * data bean and a captcha retry can resend the same phone and password.
         */
        public final String phoneCC;
        public final String phoneNum;
        public final String password;
        public final String captcha;
        /**
         * Activity and image view are held only weakly. The constructor therefore also registers
         * the image view and this callback with the activity through addRetainedObject.
         */
        public final WeakReference<AccountSdkVerifyPhoneActivity> activityRef;
        public final WeakReference<ImageView> imageViewRef;

        public SmsVerifyCallback(AccountSdkVerifyPhoneActivity activity, String phoneCC, String phoneNum, String password, ImageView imageView, String captcha) {
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.password = password;
            this.captcha = captcha;
            this.activityRef = new WeakReference<>(activity);
            this.imageViewRef = new WeakReference<>(imageView);
            activity.addRetainedObject(imageView);
            activity.addRetainedObject(this);
        }

        /**
         * Reports the exception before looking at the activity, so it is logged even when the
         * screen is already gone. The generic error text is then shown through
         * ShowSceneMessageRunnable with FULL_SCREEN on the UI thread.
         */
        @Override
        public void onError(RequestSpec request, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "PhoneVerify#onException", AccountLogReport.convert2String(e));
            final AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //隐藏加载框
            activity.hideLoading();
            activity.runOnUiThread(new ShowSceneMessageRunnable(SceneType.FULL_SCREEN, activity,
                    activity.getResources().getString(R.string.accountsdk_login_request_error)));
        }

        /**
         * Non-200 codes, a null parsed bean and JSON syntax errors all end in the generic
         * request-error text. With a 200 reply the meta code picks the branch; a null meta does
         * nothing beyond hiding the loading view.
         */
        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String string) {
            AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //隐藏加载框
            activity.hideLoading();

            // Any HTTP code other than 200 skips parsing, is reported together with its code, and
            // shows the generic error.
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    final AccountSdkSmsVerifyBean bean = JsonUtils.fromJson(string, AccountSdkSmsVerifyBean.class);
                    if (bean != null) {
                        final AccountSdkSmsVerifyBean.MetaBean meta = bean.getMeta();
                        // Code 0 closes the confirm dialog and passes a data bean to
                        // AccountSdkVerifyPhoneActivity.launch. The bean has from set to 1 and
                        // carries the phone, password and signed captcha. The countdown is then
                        // started with 60 on the UI thread.
                        if (meta != null && meta.getCode() == 0) {
                            activity.dismissConfirmDialog();
                            final AccountSdkVerifyPhoneDataBean loginPhoneDataBean = new AccountSdkVerifyPhoneDataBean();
                            loginPhoneDataBean.setFrom(1);
                            loginPhoneDataBean.setPhoneCC(phoneCC);
                            loginPhoneDataBean.setPhoneNum(phoneNum);
                            loginPhoneDataBean.setPwd(password);
                            loginPhoneDataBean.setCaptcha(captcha);
                            AccountSdkVerifyPhoneActivity.launch(activity, loginPhoneDataBean);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.startCountDown(60L);
                                }
                            });
                        } else if (meta != null && meta.getCode() == 40719 && !TextUtils.isEmpty(meta.getMsg())) {
                            // Code 40719 takes this branch only with a non-empty message. The
                            // dialog then gets that message, an appeal URL built from phone code
                            // and number, and the reply's sid.
                            activity.dismissConfirmDialog();
                            DialogUtil.showConfirmDialog(activity, meta.getMsg(), AppealHelper.buildPhoneAppealUrl(phoneCC, phoneNum),
                                    meta.getSid());
                        } else if (meta != null && meta.getCode() == 20162) {
                            // Code 20162 shows the server message, then cancels the countdown and
                            // clears the entered code, both on the UI thread.
                            activity.dismissConfirmDialog();
                            activity.runOnUiThread(new ShowSceneMessageRunnable(SceneType.FULL_SCREEN, activity, meta.getMsg()));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.cancelCountDown();
                                    activity.verifyCodeView.clearCode();
                                }
                            });
                        } else if (meta != null && !CaptchaHelper.handleCaptchaError(activity, meta.getCode(), meta.getMsg(), imageViewRef.get(), new CaptchaHelper.CaptchaCallback() {
                            @Override
                            public void onCaptchaResult(String captcha, ImageView inner_image) {
                                // A captcha entered through the helper restarts
                                // requestSmsVerifyCode with the same phone and password, so a
                                // fresh callback is built for the new request.
                                requestSmsVerifyCode(activity, phoneCC, phoneNum, password, captcha, inner_image);
                            }
                        })) {
                            // Reached when handleCaptchaError returns false for this code: the
                            // dialog is closed and the server message goes through showMessage.
                            activity.dismissConfirmDialog();
                            showMessage(activity, meta.getMsg());
                        }
                    } else {
                        // A null parse result is reported as a JSON error carrying the raw reply
                        // text.
                        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                                AccountLogReport.Field.ERROR_INFO, "PhoneVerify#onResponse", AccountLogReport.fromJsonError(string));
                        activity.runOnUiThread(new ShowSceneMessageRunnable(SceneType.FULL_SCREEN, activity,
                                activity.getResources().getString(R.string.accountsdk_login_request_error)));
                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "PhoneVerify#onResponse", AccountLogReport.convert2String(e));
                    activity.runOnUiThread(new ShowSceneMessageRunnable(SceneType.FULL_SCREEN, activity,
                            activity.getResources().getString(R.string.accountsdk_login_request_error)));
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "PhoneVerify#onResponse", AccountLogReport.httpCodeError(code));
                activity.runOnUiThread(new ShowSceneMessageRunnable(SceneType.FULL_SCREEN, activity,
                        activity.getResources().getString(R.string.accountsdk_login_request_error)));
            }
        }
    }

    /**
     * 检查是否设置密码
     */
    public static class CheckRegisteredCallback extends StringDownloadCallback {
        /**
         * Keeps phone data, password and verify code so that a reply allowing login can call
         * loginWithPassword directly. Activity and listener are weak here, and the constructor
         * registers both with the activity through addRetainedObject.
         */
        public final WeakReference<AccountSdkVerifyPhoneActivity> activityRef;
        public final WeakReference<VerifyPhoneListener> callbackRef;
        public final String phoneCC;
        public final String phoneNum;
        public final String pwd2;
        public final String verifyCode;

        public CheckRegisteredCallback(AccountSdkVerifyPhoneActivity activity, String phoneCC, String phoneNum, String pwd2, String verifyCode, VerifyPhoneListener callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.pwd2 = pwd2;
            this.verifyCode = verifyCode;
            activity.addRetainedObject(this);
            activity.addRetainedObject(callback);
        }

        /**
         * Reports first, then shows the generic text through showMessage. That call also posts the
         * text on the event bus, unlike the SMS callback's scene message.
         */
        @Override
        public void onError(RequestSpec request, Exception ep) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "PhoneVerify#CheckPhoneRegisteredCallback", AccountLogReport.convert2String(ep));
            final AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            showMessage(activity,
                    activity.getResources().getString(R.string.accountsdk_login_request_error));
        }

        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String string) {
            final AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            if (code == HttpURLConnection.HTTP_OK) {
                // The listener is fetched only for 200 replies and may be null; every call on it
                // below is guarded.
                final VerifyPhoneListener callback = callbackRef.get();
                try {
                    final AccountSdkIsRegisteredBean accountSdkIsRegisteredBean = JsonUtils.fromJson(string,
                            AccountSdkIsRegisteredBean.class);

                    // A null parse is reported and shown as the generic error, and the return
                    // skips the meta checks.
                    if (accountSdkIsRegisteredBean == null) {
                        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                                AccountLogReport.Field.ERROR_INFO, "PhoneVerify#CheckPhoneRegisteredCallback", AccountLogReport.fromJsonError(string));
                        showMessage(activity,
                                activity.getResources().getString(R.string.accountsdk_login_request_error));
                        return;
                    }

                    final AccountSdkIsRegisteredBean.MetaBean meta = accountSdkIsRegisteredBean.getMeta();
                    if (meta != null && meta.getCode() == 0) {
                        final AccountSdkIsRegisteredBean.ResponseInfo response = accountSdkIsRegisteredBean.getResponse();
                        if (response != null) {
                            if (TextUtils.isEmpty(response.getIs_registered() + "")) {
                                return;
                            }
                            // An is_registered value of 0 goes straight to password login with no
                            // captcha. Any other value calls onPasswordNotSet and shows the
                            // not-set-password text. A null response does nothing further.
                            if (response.getIs_registered() == 0) {
                                loginWithPassword(activity, phoneCC, phoneNum, pwd2, verifyCode, null, callback);

                            } else {
                                if (callback != null) {
                                    callback.onPasswordNotSet();
                                }
                                showMessage(activity,
                                        activity.getResources()
                                                .getString(R.string.accountsdk_register_phone_not_set_pwd));
                            }
                        }
                    } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {
                        // With a non-empty message, code 20162 also calls onCaptchaRequired before
                        // the message is shown. A non-zero code with an empty message shows
                        // nothing.
                        if (meta.getCode() == 20162 && callback != null) {
                            callback.onCaptchaRequired();
                        }

                        showMessage(activity, meta.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "PhoneVerify#CheckPhoneRegisteredCallback", AccountLogReport.convert2String(e));
                    showMessage(activity,
                            activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "PhoneVerify#CheckPhoneRegisteredCallback", AccountLogReport.httpCodeError(code));
                showMessage(activity,
                        activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }
    }

    /**
     * 验证密码登录
     */
    public static void loginWithPassword(final AccountSdkVerifyPhoneActivity activity, final String phoneCC, final String phoneNum, final String pwd2,
                                         String verify_code, String captcha, VerifyPhoneListener callback) {
        // Builds an access-token request on the server URL with grant_type phone, the client
        // secret, the phone pair, password and verify code. Unlike the code requests, the URL is
        // set directly and the base map comes from buildDefaultParams.
        activity.showLoading();

        final RequestSpec request = new RequestSpec();
        request.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/access_token.json");

        final HashMap<String, String> query_params_map = CommonRequestParams.buildDefaultParams();

        query_params_map.put("client_secret", AccountSdkFacade.getClientSecret());
        query_params_map.put("grant_type", "phone");
        query_params_map.put("phone_cc", phoneCC);
        query_params_map.put("phone", phoneNum);
        query_params_map.put("password", pwd2);
        query_params_map.put("verify_code", verify_code);
        // A non-empty captcha is added in signed form; ClearTokenCallback passes the raw captcha
        // here, so signing always happens at this point.
        if (!TextUtils.isEmpty(captcha)) {
            query_params_map.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        CommonRequestParams.addSignedParams(request, false, "", query_params_map, false);

        final HttpManager hm = CommonRequestParams.getNetworkClient();
        // The callback keeps the unsigned inputs but not the captcha. A later captcha retry
        // therefore rebuilds the request from these fields plus the newly entered captcha.
        PasswordLoginCallback callback1 = new PasswordLoginCallback(activity, phoneCC, phoneNum, pwd2, verify_code, callback);
        hm.bindCallback(request, callback1);
        hm.enqueue(request, callback1, hm.client);
    }

    /**
     * Handles the token reply. Code 0 completes the login and two codes get specific handling.
     * Other codes go first to LoginErrorHelper and then to a plain message.
     */
    public static class PasswordLoginCallback extends StringDownloadCallback {
        public final WeakReference<AccountSdkVerifyPhoneActivity> activityRef;
        public final String phoneCC;
        public final String phoneNum;
        public final String password;
        public final String verifyCode;
        public final WeakReference<VerifyPhoneListener> callbackRef;
        /**
         * Registers itself and the listener with the activity, since the fields hold the activity
         * and listener only weakly.
         */
        public PasswordLoginCallback(AccountSdkVerifyPhoneActivity activity, String phoneCC, String phoneNum, String password, String verifyCode, VerifyPhoneListener callback) {
            this.activityRef = new WeakReference<>(activity);
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.password = password;
            this.verifyCode = verifyCode;
            this.callbackRef = new WeakReference<>(callback);
            activity.addRetainedObject(this);
            activity.addRetainedObject(callback);
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            // The error is reported before the activity check, and the generic text is shown only
            // when the activity is still active.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "PhoneVerify#LoginPhoneWithPasswordCallback", AccountLogReport.convert2String(e));
            AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //隐藏加载框
            activity.hideLoading();
            showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
        }

        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String responseStr) {
            final AccountSdkVerifyPhoneActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //隐藏加载框
            activity.hideLoading();
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    final VerifyPhoneListener callback1 = callbackRef.get();
                    final AccountSdkLoginResponseBean rootNode = JsonUtils.fromJson(responseStr, AccountSdkLoginResponseBean.class);
                    // A null parse result returns without any message; the loading view has
                    // already been hidden by then.
                    if (rootNode == null) {
                        return;
                    }
                    final AccountSdkLoginResponseBean.MetaBean meta = rootNode.getMeta();
                    // On code 0 the listener hears onSuccess2 before loginSuccessAction runs. The
                    // reply's response part is serialized back to JSON for that call.
                    if (meta != null && meta.getCode() == 0) {
                        if (callback1 != null) {
                            callback1.onSuccess2();
                        }
                        LoginSuccessUtil.loginSuccessAction(activity, "", JsonUtils.toJson(rootNode.getResponse()), false);
                    } else if (meta != null && meta.getCode() == 21328) {
                        // Code 21328 shows the message and cancels the countdown on the UI thread.
                        showMessage(activity, meta.getMsg());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.cancelCountDown();
                            }
                        });
                    } else if (meta != null && meta.getCode() == 21304) {
                        // Code 21304 calls onInvalidVerifyCode, if the listener is still
                        // reachable, before showing the message.
                        if (callback1 != null) {
                            callback1.onInvalidVerifyCode();
                        }
                        showMessage(activity, meta.getMsg());
                    } else if (meta != null && LoginErrorHelper.handleLoginError(meta.getCode(), meta.getMsg(), activity, new ClearTokenCallback(this, activity, callback1))) {
                        // Handled by helper
                    } else if (meta != null && !TextUtils.isEmpty(meta.getMsg())) {  //其它错误
                        // Reached only when LoginErrorHelper returned false for the code. It was
                        // given a ClearTokenCallback wrapping this callback, which can resend the
                        // login with a captcha. An empty message shows nothing.
                        showMessage(activity, meta.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    // Only JSON syntax errors are caught here; they are reported and shown as the
                    // generic request error.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "PhoneVerify#LoginPhoneWithPasswordCallback", AccountLogReport.convert2String(e));
                    showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "PhoneVerify#LoginPhoneWithPasswordCallback", AccountLogReport.httpCodeError(code));
                showMessage(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }
    }

    /**
     * 请求语音验证码
     *
     * @param type         请求类型
     */
    public static void requestVoiceVerifyCode(final BaseAccountSdkActivity context, final SceneType scene,
                                              final String type, final String phoneCC,
                                              final String phoneNum, String captcha, final ImageView imageView,
                                              final VoiceVerifyListener listener) {
        // The type comes from the caller here, and nothing fixed such as ignore_already_registered
        // is added.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestVoiceVerifyCode:");
        }

        context.showLoading();
        final RequestSpec request = new RequestSpec();
        HashMap<String, String> query_params_map = StringHelper.buildRequestParams(new StringBuilder(),
                "/common/voice_verify_code.json", request, "phone_cc", phoneCC);

        query_params_map.put("phone", phoneNum);
        query_params_map.put("type", type);

        if (!TextUtils.isEmpty(captcha)) {
            query_params_map.put("captcha", AppealHelper.signCaptcha(captcha));
        }
        // A null scene or FULL_SCREEN sends no scene parameter. Any other scene sends the
        // HALF_SCREEN type whatever its own value, so every non-full scene looks the same to the
        // server.
        if (scene != null && SceneType.FULL_SCREEN != scene) {
            query_params_map.put("login_scene_type", SceneType.HALF_SCREEN.getType());
        }
        CommonRequestParams.addSignedParams(request, false, "", query_params_map, false);
        final HttpManager hm = CommonRequestParams.getNetworkClient();
        // The raw captcha is not kept in the callback; a captcha retry supplies a new one through
        // requestVoiceVerifyCode.
        VoiceVerifyCallback callback = new VoiceVerifyCallback(context, scene, type, phoneCC, phoneNum, imageView, listener);
        hm.bindCallback(request, callback);
        hm.enqueue(request, callback, hm.client);

    }

    /**
     * The constructor registers this callback and the image view with the activity via
     * addRetainedObject. The listener is kept only in its weak reference.
     */
    public static class VoiceVerifyCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final SceneType sceneType;
        public final String phoneCC;
        public final String phoneNum;
        public final String type;
        public final WeakReference<ImageView> imageViewRef;
        public final WeakReference<VoiceVerifyListener> listenerRef;

        public VoiceVerifyCallback(BaseAccountSdkActivity context, SceneType scene,
                            String type, String phoneCC,
                            String phoneNum, ImageView imageView,
                            VoiceVerifyListener listener) {
            this.activityRef = new WeakReference<>(context);
            this.imageViewRef = new WeakReference<>(imageView);
            this.type = type;
            this.phoneCC = phoneCC;
            this.phoneNum = phoneNum;
            this.sceneType = scene;
            listenerRef = new WeakReference<>(listener);
            context.addRetainedObject(this);
            context.addRetainedObject(imageView);
        }

        @Override
        public void onError(RequestSpec request, Exception ep) {
            // Reports first, then, if the activity is still active, hides loading and shows the
            // generic text through showMessage.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, "PhoneVerify#RequestVoiceCodeCallback", AccountLogReport.convert2String(ep));
            final BaseAccountSdkActivity context = activityRef.get();
            if (context == null || context.isFinishing()) {
                return;
            }
            context.hideLoading();
            showMessage(context,
                    context.getResources().getString(R.string.accountsdk_login_request_error));
        }

        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String string) {
            final BaseAccountSdkActivity activity = activityRef.get();
            // The listener is read before the activity check and captured by the UI-thread
            // runnables below, so they use the value seen at this point.
            final VoiceVerifyListener listener = listenerRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();

            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkResponseBaseBean accountSdkIsRegisteredBean = JsonUtils.fromJson(string,
                            AccountSdkResponseBaseBean.class);
                    if (accountSdkIsRegisteredBean != null) {
                        AccountSdkResponseBaseBean.MetaBean meta = accountSdkIsRegisteredBean.getMeta();
                        // Code 0 closes the dialog and calls onSuccess inside one UI-thread
                        // runnable, matching the @MainThread contract of VoiceVerifyListener.
                        if (meta != null && meta.getCode() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.dismissConfirmDialog();
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            });
                        } else if (meta != null && meta.getCode() == 20162) {
                            // Code 20162 shows the message in this callback's scene style, then
                            // closes the dialog and reports onFailure on the UI thread.
                            activity.runOnUiThread(new ShowSceneMessageRunnable(sceneType, activity, meta.getMsg()));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.dismissConfirmDialog();
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            });
                        } else if (meta != null && !CaptchaHelper.handleCaptchaError(activity, meta.getCode(), meta.getMsg(),
                                imageViewRef.get(), new CaptchaHelper.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaResult(String captcha, ImageView imageView) {
                                        // Entering a captcha resends the voice request with the
                                        // same scene, type, phone and listener, creating a new
                                        // callback.
                                        requestVoiceVerifyCode(activity, sceneType, type, phoneCC, phoneNum, captcha, imageView, listener);
                                    }
                                })) {
                            // When the helper does not take the code, the dialog is closed, the
                            // message shown and onFailure posted. A null bean or null meta ends
                            // with no message.
                            activity.dismissConfirmDialog();
                            showMessage(activity, meta.getMsg());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // This catch takes any Exception, not only JSON syntax errors, and reports and
                    // shows it like the other failures.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "PhoneVerify#RequestVoiceCodeCallback", AccountLogReport.convert2String(e));
                    showMessage(activity,
                            activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            } else {
                // Non-200 codes are reported with the code, and the listener is not notified on
                // this path.
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "PhoneVerify#RequestVoiceCodeCallback", AccountLogReport.httpCodeError(code));
                showMessage(activity,
                        activity.getResources().getString(R.string.accountsdk_login_request_error));
            }
        }
    }

    /**
     * Posts the text on the default EventBus as a NamedValue from the calling thread, then queues
     * a toast of the same text on the activity's UI thread.
     */
    public static void showMessage(BaseAccountSdkActivity context, String toastMessage) {
        EventBus.getDefault().post(new NamedValue(toastMessage));

        context.runOnUiThread(new ToastMessageRunnable(context, toastMessage));
    }

    /**
     * Listener for the password-login path. onPasswordNotSet and onCaptchaRequired come from
     * CheckRegisteredCallback; onSuccess2 and onInvalidVerifyCode come from PasswordLoginCallback.
     */
    public interface VerifyPhoneListener {
        void onPasswordNotSet();

        void onCaptchaRequired();

        void onSuccess2();

        void onInvalidVerifyCode();
    }

    /**
     * Listener for voice code requests; VoiceVerifyCallback delivers both calls through
     * runOnUiThread.
     */
    public interface VoiceVerifyListener {
        @MainThread
        void onSuccess();

        @MainThread
        void onFailure();
    }
}
