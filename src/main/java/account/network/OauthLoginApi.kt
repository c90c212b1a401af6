package account.network

import android.text.TextUtils
import android.widget.ImageView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkLog.DebugLevel
import account.login.AppealHelper
import account.login.LoginThirdUtil
import account.params.NamedValue
import account.request.signing.CommonRequestParams
import app.account.event.AccountSdkFacade
import app.account.flow.CaptchaHelper
import app.account.flow.DialogUtil
import app.account.flow.JsonUtils
import app.account.flow.UserHistory
import app.download.file.StringDownloadCallback
import app.net.RequestSpec
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * Sends the oauth access_token login and routes the server's meta code to the matching UI
 * handling.
 */
object OauthLoginApi {

    /**
     * 请求 oauth access_token 登录
     *
     * @param activity
     * @param oauthRequest
     * @param resultCallback 结果回调：是否成功、错误码、返回数据
     */
    @JvmStatic
    fun requestOauth(
        activity: BaseAccountSdkActivity,
        oauthRequest: OauthRequest,
        resultCallback: (isSuccess: Boolean, errorCode: Int, responseBean: AccountSdkLoginResponseBean?) -> Unit
    ) {
        // The debug line builds the full request string, so it is skipped when logging is off.
        if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
            AccountSdkLog.debug("requestOauth : $oauthRequest")
        }

        // Hidden again in the callbacks once the activity is still live and not finishing.
        activity.showLoading()

        val httpManager = CommonRequestParams.networkClient
        val httpRequest = RequestSpec()
        var serverUrl = AccountSdkFacade.serverUrl
        // The path is appended to the configured server URL, e.g. base "X" becomes
        // "X/oauth/access_token.json".
        serverUrl += "/oauth/access_token.json"
        httpRequest.setUrl(serverUrl)

        val params = CommonRequestParams.buildDefaultParams()
        params.put("client_secret", AccountSdkFacade.clientSecret)
        params.put("grant_type", oauthRequest.grantType)
        // The device password is sent only when the history entry has one; null and empty are both
        // omitted.
        if (!oauthRequest.userHistory.devicePassword.isNullOrEmpty()) {
            params.put("device_login_pwd", oauthRequest.userHistory.devicePassword)
        }

        // Captcha is set only when a captcha challenge resends the request, and it is signed
        // before sending.
        if (!oauthRequest.captcha.isNullOrEmpty()) {
            params.put("captcha", AppealHelper.signCaptcha(oauthRequest.captcha))
        }

        CommonRequestParams.addSignedParams(httpRequest, false, "", params, false)

        val realCallback = LoginCallback(activity, oauthRequest, resultCallback)
        // LoginCallback holds the callback only weakly, so the activity keeps a strong reference
        // until a response arrives. Every callback path removes it again.
        activity.addRetainedObject(resultCallback)

        httpManager.bindCallback(httpRequest, realCallback)
        httpManager.enqueue(httpRequest, realCallback, httpManager.client)
    }

    /**
     * Holds the activity and result callback weakly, so a pending request does not keep a closed
     * page alive.
     */
    private class LoginCallback(
        activity: BaseAccountSdkActivity,
        private val request: OauthRequest,
        resultCallback: (Boolean, Int, AccountSdkLoginResponseBean?) -> Unit
    ) : StringDownloadCallback() {
        private val activityRef = WeakReference(activity)
        private val callbackRef = WeakReference(resultCallback)

        override fun onError(httpRequest: RequestSpec?, e: Exception?) {
            // Nothing is reported once the activity has been collected.
            val activity = activityRef.get() ?: return
            val callback = callbackRef.get()
            // Removed before the finishing check, so the retained callback is released even while
            // the page is closing.
            activity.retainedObjects.remove(callback)
            if (activity.isFinishing) {
                return
            }

            AccountLogReport.reportLogAPI(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO,
                "AccountOauthApi#LoginCallback",
                AccountLogReport.stackTraceToString(e)
            )
            activity.hideLoading()

            OauthLoginApi.showLoginError(
                activity,
                activity.resources.getString(R.string.accountsdk_login_request_error)
            )
        }

        override fun onSuccess3(code: Int, headers: MutableMap<String, MutableList<String>>?, text: String?) {
            val activity = activityRef.get() ?: return
            val callback = callbackRef.get()

            val isActivityAvailable = !activity.isFinishing
            activity.retainedObjects.remove(callback)

            // A collected callback means nobody waits for the result, so the response is dropped.
            if (!isActivityAvailable || callback == null) {
                if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                    AccountSdkLog.debug("login callback but invalid")
                }

                return
            }

            activity.hideLoading()
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    val response: AccountSdkLoginResponseBean? =
                        JsonUtils.fromJson(text, AccountSdkLoginResponseBean::class.java)
                    // A body that parses to null ends here without invoking the callback.
                    if (response == null) {
                        return
                    }

                    val meta = response.meta
                    if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
                        AccountSdkLog.debug("login phone response $meta")
                    }
                    // Code 0 is success. The caller is told first, then the shared success
                    // handling runs.
                    if (meta != null && meta.code == 0) {
                        callback.invoke(true, meta.code, response)
                        if (isActivityAvailable) {
                            activity.dismissConfirmDialog()
                        }
                        onLoginSuccess(activity, response, request)
                    } else if (meta != null && meta.code == 26083 && !TextUtils.isEmpty(meta.msg)) {
                        callback.invoke(false, meta.code, response)
                        if (isActivityAvailable) {
                            activity.dismissConfirmDialog()
                            showLoginError(activity, meta.msg)
                            val sid = "&sid=${meta.sid}"
                            AccountSdkWebViewActivity.launchWebView(
                                activity,
                                AccountSdkFacade.clientId,
                                "/index.html#/client/dispatch?action=login_protect_verify",
                                sid
                            )
                        }
                    } else if (meta != null && !CaptchaHelper.handleCaptchaError(
                            activity,
                            meta.code,
                            meta.msg,
                            null,
                            object : CaptchaHelper.CaptchaCallback {
                                // The same request is resent carrying the answered captcha, and
                                // the same result callback is reused.
                                override fun onCaptchaResult(captcha: String, captchaView: ImageView?) {
                                    request.captcha = captcha
                                    requestOauth(activity, request, callback)
                                }
                            }
                        )
                    ) {
                        // Reached only when CaptchaHelper did not take the code. A handled captcha
                        // error leaves the callback uninvoked until the retry answers.
                        callback.invoke(false, meta.code, response)
                        // 43001 with clearPwdOnFail drops the stored device password and marks it
                        // for refresh, so the next attempt does not send it. No error message is
                        // shown for this code.
                        if (meta.code == 43001) {
                            if (request.clearPwdOnFail) {
                                request.userHistory.devicePassword = null
                                request.userHistory.refreshDevicePassword = true
                                UserHistory.updateHistoryUser(request.userHistory)
                            }
                        } else if (meta.code == 40719 && !TextUtils.isEmpty(meta.msg)) {
                            activity.dismissConfirmDialog()
                            DialogUtil.showConfirmDialog(
                                activity,
                                meta.msg,
                                "#/client/dispatch?action=account_appeal&appeal_scene=13",
                                meta.sid
                            )
                        } else if (isActivityAvailable) {
                            activity.dismissConfirmDialog()
                            showLoginError(activity, meta.msg)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while parsing or handling reports failure with code -1 and no
                    // bean.
                    callback.invoke(false, -1, null)
                    AccountLogReport.reportLogAPI(
                        AccountLogReport.Level.E,
                        AccountLogReport.Sense.REGISTER,
                        AccountLogReport.Field.ERROR_INFO,
                        "AccountOauthApi#LoginCallback",
                        AccountLogReport.stackTraceToString(e)
                    )
                    if (isActivityAvailable) {
                        OauthLoginApi.showLoginError(
                            activity,
                            activity.resources.getString(R.string.accountsdk_login_request_error)
                        )
                    }
                }
            } else {
                // A non-200 status is logged, shows the generic error and tells the caller -1 with
                // no bean.
                AccountLogReport.reportLogAPI(
                    AccountLogReport.Level.E,
                    AccountLogReport.Sense.REGISTER,
                    AccountLogReport.Field.ERROR_INFO,
                    "AccountOauthApi#LoginCallback",
                    "http code is not 200:$code"
                )
                if (isActivityAvailable) {
                    showLoginError(activity, activity.resources.getString(R.string.accountsdk_login_request_error))
                }
                callback.invoke(false, -1, null)
            }
        }
    }

    /**
     * 登录成功
     *
     * @param activity
     * @param loginBean 登录信息
     */
    private fun onLoginSuccess(
        activity: BaseAccountSdkActivity?,
        loginBean: AccountSdkLoginResponseBean,
        request: OauthRequest
    ) {
        // Only the response part is re-serialized to JSON for handleLoginSuccess.
        val loginData = JsonUtils.toJson(loginBean.response)
        if (AccountSdkLog.getDebugLevel() != DebugLevel.NONE) {
            AccountSdkLog.debug("successAction:loginData")
        }

        val operatorName = request.operatorName
        LoginThirdUtil.handleLoginSuccess(activity, request.userHistory, operatorName, loginData, loginBean.response)
    }

    /**
     * 显示登录错误提示
     *
     * @param activity
     * @param msg
     */
    private fun showLoginError(activity: BaseAccountSdkActivity, msg: String?) {
        EventBus.getDefault().post(NamedValue(msg))
        // Posted through runOnUiThread, so callers need not be on the UI thread.
        activity.runOnUiThread(LoginErrorRunnable(activity, msg))
    }

    /**
     * Parameters for one login attempt. Captcha is mutable so a retry can reuse the same request.
     */
    class OauthRequest(
        val grantType: String,
        val userHistory: AccountSdkUserHistoryBean,
        captcha: String?,
        val operatorName: String,
        val clearPwdOnFail: Boolean
    ) {
        // 构造时不使用传入的 captcha，始终从空开始
        var captcha: String? = null

        /**
         * All five properties count, including the current captcha, so a request stops equalling a
         * copy once a captcha is set on it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other is OauthRequest) {
                if (grantType == other.grantType && userHistory == other.userHistory && captcha == other.captcha && operatorName == other.operatorName && clearPwdOnFail == other.clearPwdOnFail) {
                    return true
                }
            }

            return false
        }

        /**
         * Uses the same fields as equals with the usual 31 multiplier; a null captcha and a false
         * flag each contribute 0.
         */
        override fun hashCode(): Int {
            var result = grantType.hashCode()
            result = 31 * result + userHistory.hashCode()
            result = 31 * result + (captcha?.hashCode() ?: 0)
            result = 31 * result + operatorName.hashCode()
            result = 31 * result + if (clearPwdOnFail) 1 else 0
            return result
        }

        override fun toString(): String {
            return StringBuilder("OauthRequest(grant_type=").append(grantType)
                .append(", accountSdkUserHistoryBean=").append(userHistory).append(", captcha=").append(captcha)
                .append(", operatorName=").append(operatorName).append(", clearDevicePasswordWhenFail=")
                .append(clearPwdOnFail).append(")").toString()
        }
    }
}
