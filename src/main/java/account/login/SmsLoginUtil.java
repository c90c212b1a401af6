/*
 * Drives SMS-code login in two network steps. requestVerifyCode asks the server to send a
 * verification code, and loginByVerifyCode exchanges the phone number and that code for a login
 * token. Each step shows the activity's loading state, builds a signed parameter map and enqueues
 * the request on the shared client. Its callback hides loading and branches on the HTTP status and
 * the response meta code. Failures go to showError, which posts a NamedValue event and shows the
 * message on the UI thread. When the server asks for a captcha, GetSmsCodeCallback runs
 * requestVerifyCode again with the entered captcha.
 */
package account.login;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkSmsVerifyBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountLogReport;

import account.network.StatisticsUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import app.account.event.AccountSdkFacade;
import app.account.flow.CaptchaHelper;
import app.account.flow.DialogUtil;
import app.account.flow.JsonUtils;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsLoginUtil {
    /**
     * 显示错误提示
     *
     * @param message 错误文案
     */
    public static void showError(BaseAccountSdkActivity baseAccountSdkActivity, String message, SceneType sceneType) {
        // The NamedValue event is posted on the calling thread, and only the display is moved to
        // the UI thread through runOnUiThread, so callers need not be on the UI thread.
        EventBus.getDefault().post(new NamedValue(message));
        baseAccountSdkActivity.runOnUiThread(new ShowLoginMessageTask(sceneType, baseAccountSdkActivity, message));
    }

    /**
     * 通过验证码登录
     *
     * @param baseAccountSdkActivity
     * @param captcha                本地验证码
     * @param areaCode               地区号
     * @param phoneNumber            手机号
     * @param verificationCode       服务端验证码
     * @param sceneType
     */
    public static void loginByVerifyCode(BaseAccountSdkActivity baseAccountSdkActivity, @Nullable String captcha, String areaCode, String phoneNumber, String verificationCode, SceneType sceneType) {
        // LoginCallback hides loading again, but on the error path it does so only while the
        // activity is still alive.
        baseAccountSdkActivity.showLoading();

        RequestSpec r = new RequestSpec();
        // requestVerifyCode passes a bare path to StringHelper.buildRequestParams, but this
        // request uses an absolute URL built from the configured server address.
        String url = AccountSdkFacade.getServerUrl() + "/oauth/access_token.json";

        r.setUrl(url);

        // The map starts from CommonRequestParams' default parameters, then gets the client
        // secret, the grant type and the phone and code fields.
        HashMap<String, String> map = CommonRequestParams.buildDefaultParams();
        map.put("client_secret", AccountSdkFacade.getClientSecret());
        map.put("grant_type", "phone_login_by_login_verify_code");
        map.put("phone_cc", areaCode);
        map.put("phone", phoneNumber);
        map.put("verify_code", verificationCode);

        // The captcha is optional, and null or empty leaves the key out; unlike in
        // requestVerifyCode, the value is sent as given rather than through
        // AppealHelper.signCaptcha.
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }

        // Any scene other than FULL_SCREEN, null included, is sent as HALF_SCREEN; a null
        // sceneType still adds login_scene_type here, whereas requestVerifyCode skips the key for
        // null.
        if (sceneType != SceneType.FULL_SCREEN) {
            map.put("login_scene_type", SceneType.HALF_SCREEN.getType());
        }

        CommonRequestParams.addSignedParams(r, false, "", map, false);

        HttpManager client = CommonRequestParams.getNetworkClient();
        StringDownloadCallback callback = new LoginCallback(baseAccountSdkActivity, areaCode, phoneNumber, sceneType);
        client.bindCallback(r, callback);
        client.enqueue(r, callback, client.client);
    }

    /**
     * Handles the token response, keeping the area code and phone to build the appeal URL and the
     * scene type for statistics and error display.
     */
    public static class LoginCallback extends StringDownloadCallback {
        /**
         * The activity is held weakly so the pending request does not keep it reachable; each UI
         * call below first checks it for null or finishing.
         */
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String areaCode;
        public final String phoneNumber;
        public final SceneType sceneType;

        public LoginCallback(BaseAccountSdkActivity activity, String areaCode, String phoneNumber, SceneType sceneType) {
            activityRef = new WeakReference<>(activity);
            this.areaCode = areaCode;
            this.phoneNumber = phoneNumber;
            this.sceneType = sceneType;

            // The callback registers itself with the activity through addRetainedObject, even
            // though it references the activity only weakly.
            activity.addRetainedObject(this);
        }

        @Override
        public void onError(RequestSpec r, Exception e) {
            // The error is logged before the activity check, so it is reported even when nothing
            // can be shown.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#LoginCallback", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity baseAccountSdkActivity = activityRef.get();
            // A collected or finishing activity ends the handling here, so neither loading nor the
            // error message is touched.
            if (baseAccountSdkActivity == null || baseAccountSdkActivity.isFinishing()) {
                return;
            }

            baseAccountSdkActivity.hideLoading();
            SmsLoginUtil.showError(baseAccountSdkActivity, baseAccountSdkActivity.getResources().getString(R.string.accountsdk_login_request_error), sceneType);
        }

        @Override
        public void onSuccess3(int status, Map<String, List<String>> headers, String body) {
            BaseAccountSdkActivity baseAccountSdkActivity = activityRef.get();
            // This flag is computed once and checked before each UI call; the statistics report,
            // the login-success action and the EventBus post in the appeal branch run even when it
            // is false.
            boolean notDestroyed = baseAccountSdkActivity != null && !baseAccountSdkActivity.isFinishing();

            if (notDestroyed) {
                baseAccountSdkActivity.hideLoading();
            }

            // Only HTTP 200 bodies are parsed; any other status is logged through httpCodeError
            // and shown as the generic request error.
            if (status == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkLoginResponseBean accountSdkLoginResponseBean = JsonUtils.fromJson(body, AccountSdkLoginResponseBean.class);
                    if (accountSdkLoginResponseBean != null) {
                        AccountSdkLoginResponseBean.MetaBean metaBean = accountSdkLoginResponseBean.getMeta();
                        // On code 0 the reported ad statistic depends on isRegister_process:
                        // C4A3L2 when it is true and C4A3L1 otherwise. After that, the response
                        // object is re-serialized to JSON for LoginSuccessUtil.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            if (accountSdkLoginResponseBean.getResponse().isRegister_process()) {
                                StatisticsUtil.reportAd(sceneType, "4", "3", "C4A3L2");
                            } else {
                                StatisticsUtil.reportAd(sceneType, "4", "3", "C4A3L1");
                            }
                            // 执行登录成功操作
                            LoginSuccessUtil.loginSuccessAction(baseAccountSdkActivity, "", JsonUtils.toJson(accountSdkLoginResponseBean.getResponse()), false);
                        } else if (metaBean != null && metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            //打开申诉页面
                            EventBus.getDefault().post(new NamedValue(metaBean.getMsg()));
                            // The appeal dialog needs a live activity; its URL comes from
                            // AppealHelper.buildPhoneAppealUrl with this request's area code and
                            // phone, plus the sid from the response meta.
                            if (notDestroyed) {
                                DialogUtil.showConfirmDialog(baseAccountSdkActivity, metaBean.getMsg(), AppealHelper.buildPhoneAppealUrl(areaCode, phoneNumber), metaBean.getSid());
                            }
                        } else if (metaBean != null && metaBean.getCode() == 24004) {
                            // For code 24004 the server message is shown first, and then any open
                            // confirm dialog is dismissed.
                            if (notDestroyed) {
                                showError(baseAccountSdkActivity, metaBean.getMsg(), sceneType);
                                baseAccountSdkActivity.dismissConfirmDialog();
                            }
                        } else if (metaBean != null && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Other codes show the server message when it is non-empty; a non-zero
                            // code with an empty message, a null meta or a null parsed body shows
                            // nothing.
                            if (notDestroyed) {
                                showError(baseAccountSdkActivity, metaBean.getMsg(), sceneType);
                            }
                        }
                    }

                } catch (JsonSyntaxException e) {
                    // A malformed body is logged with the exception and shown to the user as the
                    // generic request error.
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#LoginCallback", AccountLogReport.convert2String(e));
                    if (notDestroyed) {
                        showError(baseAccountSdkActivity, baseAccountSdkActivity
                                .getResources().getString(R.string.accountsdk_login_request_error), sceneType);
                    }
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#LoginCallback", AccountLogReport.httpCodeError(status));
                if (notDestroyed) {
                    showError(baseAccountSdkActivity, baseAccountSdkActivity
                            .getResources().getString(R.string.accountsdk_login_request_error), sceneType);
                }
            }
        }
    }

    /**
     * Receives the outcome of requestVerifyCode. onSuccess gets the area code and phone that were
     * sent, plus the signed captcha as uid, which is null when no captcha was sent. onFailed runs
     * after network errors, non-200 statuses and bodies that parse to null or fail to parse.
     */
    public interface CaptchaListener {
        /**
         * 验证成功
         *
         * @param areaCode
         * @param mobile
         * @param uid
         */
        void onSuccess(String areaCode, String mobile, @Nullable String uid);

        void onFailed();
    }

    /**
     * 确定后发送验证码
     *
     * @param baseAccountSdkActivity
     * @param sceneType              埋点相关，界面类型
     * @param areaCode               地区号
     * @param phoneNumber            手机号
     * @param verifyType             发送类型
     * @param captcha                验证码
     * @param captchaImageView       验证码图片的ViewImageView
     * @param captchaListener        验证码验证成功失败监听器
     */
    public static void requestVerifyCode(BaseAccountSdkActivity baseAccountSdkActivity, SceneType sceneType, String areaCode,
            String phoneNumber, String verifyType, String captcha, ImageView captchaImageView, @Nullable final CaptchaListener captchaListener) {
        // GetSmsCodeCallback hides loading, but only once a live activity receives the response.
        baseAccountSdkActivity.showLoading();

        RequestSpec r = new RequestSpec();
        String url = "/common/login_verify_code.json";
        // StringHelper.buildRequestParams receives the endpoint path, the request and the phone_cc
        // pair, and returns the map that the later fields are added to.
        HashMap<String, String> map = StringHelper.buildRequestParams(new StringBuilder(), url, r, "phone_cc", areaCode);
        map.put("phone", phoneNumber);

        String uid = null;
        // A non-empty captcha goes through AppealHelper.signCaptcha, and the same result is both
        // sent as captcha and kept as uid for CaptchaListener.onSuccess.
        if (!TextUtils.isEmpty(captcha)) {
            uid = AppealHelper.signCaptcha(captcha);
            map.put("captcha", uid);
        }

        // The type parameter is sent only when verifyType is non-empty.
        if (!TextUtils.isEmpty(verifyType)) {
            map.put("type", verifyType);
        }

        // Unlike loginByVerifyCode, a null sceneType adds no login_scene_type here; any other
        // scene that is not FULL_SCREEN is sent as HALF_SCREEN.
        if (SceneType.FULL_SCREEN != sceneType && sceneType != null) {
            map.put("login_scene_type", SceneType.HALF_SCREEN.getType());
        }

        CommonRequestParams.addSignedParams(r, false, "", map, false);

        HttpManager client = CommonRequestParams.getNetworkClient();
        // Each call creates a new callback, so a captcha retry gets its own callback that carries
        // the new signed uid.
        StringDownloadCallback callback = new GetSmsCodeCallback(baseAccountSdkActivity, sceneType, areaCode, phoneNumber,
                verifyType, captchaImageView, captchaListener, uid);
        client.bindCallback(r, callback);
        client.enqueue(r, callback, client.client);
    }

    /**
     * Handles the send-code response, keeping every argument of the request so that a captcha
     * challenge can reissue requestVerifyCode with the same values.
     */
    public static class GetSmsCodeCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        /**
         * The image view and listener are also held weakly, so imageViewRef.get() may be null by
         * the time it is passed to CaptchaHelper.
         */
        public final WeakReference<ImageView> imageViewRef;
        public final WeakReference<CaptchaListener> listenerRef;
        public final SceneType sceneType;
        public final String areaCode;
        public final String phoneNumber;
        public final String verifyType;
        public final String uid;

        public GetSmsCodeCallback(BaseAccountSdkActivity activity, SceneType sceneType, String areaCode, String phoneNumber, String verifyType, ImageView imageView, CaptchaListener listener, String uid) {
            activityRef = new WeakReference<>(activity);

            this.sceneType = sceneType;
            this.areaCode = areaCode;
            this.phoneNumber = phoneNumber;
            this.verifyType = verifyType;
            imageViewRef = new WeakReference<>(imageView);
            listenerRef = new WeakReference<>(listener);
            this.uid = uid;

            // Besides registering itself, the callback passes the listener and the image view to
            // addRetainedObject, while its fields reference all three outside objects only weakly.
            activity.addRetainedObject(this);
            activity.addRetainedObject(listener);
            activity.addRetainedObject(imageView);
        }

        @Override
        public void onError(RequestSpec r, Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#GetSmsCodeCallback", AccountLogReport.convert2String(e));
            BaseAccountSdkActivity activity = activityRef.get();
            // When the activity is gone, the listener hears nothing either; otherwise loading is
            // hidden, the generic error is shown and onFailed follows.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            BaseAccountSdkActivity baseAccountSdkActivity = activity;
            CaptchaListener captchaListener = listenerRef.get();

            baseAccountSdkActivity.hideLoading();
            showError(baseAccountSdkActivity, baseAccountSdkActivity.getResources().getString(R.string.accountsdk_login_request_error), sceneType);

            if (captchaListener != null) {
                captchaListener.onFailed();
            }
        }

        @Override
        public void onSuccess3(int status, Map<String, List<String>> headers, String body) {
            BaseAccountSdkActivity activity = activityRef.get();
            // Unlike LoginCallback, nothing runs when the activity is gone: no logging and no
            // listener calls.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            BaseAccountSdkActivity baseAccountSdkActivity = activity;
            CaptchaListener captchaListener = listenerRef.get();

            baseAccountSdkActivity.hideLoading();

            if (status == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkSmsVerifyBean smsVerifyBean = JsonUtils.fromJson(body, AccountSdkSmsVerifyBean.class);
                    if (smsVerifyBean != null) {
                        AccountSdkSmsVerifyBean.MetaBean metaBean = smsVerifyBean.getMeta();
                        // On code 0 the confirm dialog is dismissed before onSuccess, which
                        // receives the area code, phone and signed captcha this callback was built
                        // with.
                        if (metaBean != null && metaBean.getCode() == 0) {
                            baseAccountSdkActivity.dismissConfirmDialog();

                            if (captchaListener != null) {
                                captchaListener.onSuccess(areaCode, phoneNumber, uid);
                            }

                        } else if (metaBean != null && metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                            //打开申诉页面
                            baseAccountSdkActivity.dismissConfirmDialog();
                            // Code 40719 with a message replaces any open confirm dialog with an
                            // appeal dialog for this phone and area code.
                            DialogUtil.showConfirmDialog(baseAccountSdkActivity, metaBean.getMsg(),
                                    AppealHelper.buildPhoneAppealUrl(areaCode, phoneNumber), metaBean.getSid());
                        } else if (metaBean != null) {
                            //验证码相关错误处理，输入验证码后重新请求
                            boolean handleResult = CaptchaHelper.handleCaptchaError(baseAccountSdkActivity, metaBean.getCode(),
                                    metaBean.getMsg(), imageViewRef.get(), new CaptchaHelper.CaptchaCallback() {
                                        @Override
                                        public void onCaptchaResult(String captcha, ImageView captchaImageView) {
                                            // The entered captcha starts a fresh requestVerifyCode
                                            // with the original scene, phone, type and listener.
                                            // That call signs the captcha again and uses the image
                                            // view CaptchaHelper hands back.
                                            requestVerifyCode(baseAccountSdkActivity, sceneType, areaCode, phoneNumber, verifyType, captcha, captchaImageView, captchaListener);
                                        }
                                    });
                            // A false result means CaptchaHelper did not handle the code, so the
                            // dialog is dismissed and the server message is shown.
                            if (!handleResult) {
                                baseAccountSdkActivity.dismissConfirmDialog();
                                showError(baseAccountSdkActivity, metaBean.getMsg(), sceneType);
                            }
                        }
                    } else {
                        // A body that parses to null is logged with fromJsonError, shown as the
                        // generic error and reported through onFailed, the same as a parse
                        // exception or a non-200 status.
                        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                                AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#GetSmsCodeCallback", AccountLogReport.fromJsonError(body));
                        showError(baseAccountSdkActivity, baseAccountSdkActivity.getResources().getString(R.string.accountsdk_login_request_error), sceneType);

                        if (captchaListener != null) {
                            captchaListener.onFailed();
                        }

                    }
                } catch (JsonSyntaxException e) {
                    AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                            AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#GetSmsCodeCallback", AccountLogReport.convert2String(e));
                    showError(baseAccountSdkActivity, baseAccountSdkActivity.getResources().getString(R.string.accountsdk_login_request_error), sceneType);

                    if (captchaListener != null) {
                        captchaListener.onFailed();
                    }
                }
            } else {
                AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO, "LoginSMSUtil#GetSmsCodeCallback", AccountLogReport.httpCodeError(status));
                showError(baseAccountSdkActivity, baseAccountSdkActivity.getResources().getString(R.string.accountsdk_login_request_error), sceneType);

                if (captchaListener != null) {
                    captchaListener.onFailed();
                }
            }
        }
    }
}
