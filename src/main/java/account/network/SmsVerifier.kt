/*
 * Requests an SMS verification code for a phone number and reports a boolean result to the caller.
 * sendVerifyCode shows loading, builds a signed request from the phone data, an optional signed
 * captcha and the scene type, and enqueues it with an SmsVerifyCallback. That callback hides
 * loading and treats meta.code 0 as success. It lets CaptchaHelper handle error codes first and
 * posts ErrorRunnable for everything else. When the user enters a captcha, it is stored on the
 * same VerifyRequest and sendVerifyCode runs again, so the retry carries the captcha.
 */
package account.network

import account.login.AppealHelper
import account.request.signing.CommonRequestParams
import android.text.TextUtils
import android.widget.ImageView
import app.account.event.AccountSdkFacade
import app.account.flow.CaptchaHelper
import app.account.flow.JsonUtils
import app.download.file.StringDownloadCallback
import app.net.HttpManager
import app.net.RequestSpec
import com.google.gson.JsonSyntaxException
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkSmsVerifyBean
import com.renvozo.library.account.common.enums.SceneType
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlin.jvm.JvmStatic

object SmsVerifier {
    /**
     * 请求发送短信验证码
     *
     * @param verifyRequest  请求参数
     * @param resultCallback 回调
     */
    @JvmStatic
    fun sendVerifyCode(
            activity: BaseAccountSdkActivity,
            verifyRequest: VerifyRequest,
            resultCallback: (result: Boolean) -> Unit
    ) {
        // Shown here and hidden by SmsVerifyCallback once a response or error arrives while the
        // activity is still reachable and not finishing.
        activity.showLoading()
        val accessToken = AccountSdkFacade.getAccessToken()
        val request = RequestSpec()
        request.setUrl(AccountSdkFacade.getServerUrl() + "/common/text_verify_code.json")

        // Example: VerifyRequest(FULL_SCREEN, phoneCC, phone) adds phone_cc, phone and type =
        // "verification" to the defaults, with neither captcha nor scene_type.
        val bizParams = CommonRequestParams.buildDefaultParams()
        bizParams["phone_cc"] = verifyRequest.phoneCC
        bizParams["phone"] = verifyRequest.phone
        bizParams["type"] = verifyRequest.type
        // The captcha is sent only when it is non-empty, as on a retry after CaptchaHelper
        // supplied one, and AppealHelper signs it before sending.
        if (!TextUtils.isEmpty(verifyRequest.captcha)) {
            bizParams["captcha"] = AppealHelper.signCaptcha(verifyRequest.captcha)
        }
        // FULL_SCREEN is the one scene for which no scene_type is sent; every other scene sends
        // its type value.
        if (SceneType.FULL_SCREEN != verifyRequest.sceneType) {
            bizParams["scene_type"] = verifyRequest.sceneType.type
        }
        // Business params are signed and added before the Access-Token header is set; the header
        // is added only when a token exists.
        CommonRequestParams.addSignedParams(request, false, accessToken, bizParams, false)
        if (!TextUtils.isEmpty(accessToken)) {
            request.headers["Access-Token"] = accessToken
        }

        // A new callback is made for each request; on a captcha retry the same VerifyRequest and
        // result callback are passed in again.
        val downloadCallback = SmsVerifyCallback(activity, verifyRequest, resultCallback)
        val httpManager = HttpManager.getInstance()
        // The callback is bound to the request before it is enqueued on the shared client.
        httpManager.bindCallback(request, downloadCallback)
        httpManager.enqueue(request, downloadCallback, httpManager.client)
    }

    /**
     * captcha is mutable so that a captcha retry can fill it in on the same instance; type
     * defaults to "verification".
     */
    data class VerifyRequest constructor(val sceneType: SceneType, val phoneCC: String, val phone: String, val type: String = "verification", var captcha: String? = null)

    class SmsVerifyCallback(
            activity: BaseAccountSdkActivity,
            val verifyRequest: VerifyRequest,
            resultCallback: (result: Boolean) -> Unit
    ) : StringDownloadCallback() {
        /**
         * Held weakly: onError needs only the activity, while onSuccess3 returns silently, leaving
         * loading visible, when either reference has been collected.
         */
        private val activityRef = WeakReference<BaseAccountSdkActivity>(activity)
        private val callbackRef = WeakReference<((result: Boolean) -> Unit)?>(resultCallback)

        /**
         * Any transport failure becomes the generic request-error message, and false goes to the
         * callback if it is still reachable.
         */
        override fun onError(request: RequestSpec?, e: Exception?) {
            val activity: BaseAccountSdkActivity? = activityRef.get()
            if (null != activity && !activity.isFinishing) {
                activity.hideLoading()
                val message = activity.getString(R.string.accountsdk_login_request_error)
                activity.runOnUiThread(ErrorRunnable(activity, message, callbackRef.get()))
            }
        }

        override fun onSuccess3(code: Int, headers: MutableMap<String, MutableList<String>>?, response: String?) {
            val activity: BaseAccountSdkActivity = activityRef.get() ?: return
            val callback = callbackRef.get() ?: return

            if (!activity.isFinishing) {
                activity.hideLoading()
                // Non-200 codes and JSON syntax errors both end in the generic request-error
                // message with false, and neither dismisses the confirm dialog.
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        val accountSdkSmsVerifyBean: AccountSdkSmsVerifyBean? = JsonUtils.fromJson(response, AccountSdkSmsVerifyBean::class.java)
                        if (accountSdkSmsVerifyBean != null) {
                            // Only meta.code 0 counts as success; the confirm dialog is dismissed
                            // before true is posted to the UI thread.
                            if (accountSdkSmsVerifyBean.meta != null && accountSdkSmsVerifyBean.meta.code == 0) {
                                activity.dismissConfirmDialog()
                                activity.runOnUiThread(VerifySuccessRunnable(callback))
                            } else if (accountSdkSmsVerifyBean.meta != null
                                    && !CaptchaHelper.handleCaptchaError(
                                            activity,
                                            accountSdkSmsVerifyBean.meta.code,
                                            accountSdkSmsVerifyBean.meta.msg,
                                            null,
                                            object : CaptchaHelper.CaptchaCallback {
                                                // Runs when the user supplies a captcha: it is
                                                // written into the shared VerifyRequest and the
                                                // whole send is repeated, which creates a new
                                                // callback and shows loading again.
                                                override fun onCaptchaResult(captcha: String, captchaImageView: ImageView) {
                                                    verifyRequest.captcha = captcha
                                                    sendVerifyCode(activity, verifyRequest, callback)
                                                }
                                            })) {
                                // Reached when meta is present, the code is non-zero and
                                // handleCaptchaError returns false; the server's msg is shown and
                                // false is reported.
                                activity.dismissConfirmDialog()
                                activity.runOnUiThread(ErrorRunnable(activity, accountSdkSmsVerifyBean.meta.msg, callback))
                            }
                        } else {
                            // A null bean is handled like a malformed reply: the dialog is
                            // dismissed and the generic error is shown.
                            activity.dismissConfirmDialog()
                            val message = activity.getString(R.string.accountsdk_login_request_error)
                            activity.runOnUiThread(ErrorRunnable(activity, message, callback))
                        }
                    } catch (e: JsonSyntaxException) {
                        val message = activity.getString(R.string.accountsdk_login_request_error)
                        activity.runOnUiThread(ErrorRunnable(activity, message, callback))
                    }
                } else {
                    val message = activity.getString(R.string.accountsdk_login_request_error)
                    activity.runOnUiThread(ErrorRunnable(activity, message, callback))
                }
            }
        }

        /**
         * Posted to the UI thread, so the caller receives true there.
         */
        private class VerifySuccessRunnable(private val callback: (result: Boolean) -> Unit) : Runnable {
            override fun run() {
                callback.invoke(true)
            }
        }
    }
}
