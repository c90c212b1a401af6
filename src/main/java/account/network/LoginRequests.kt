/*
 * Turns raw HTTP string responses for login-related queries into typed beans and reports the
 * outcome to a caller callback as (success, bean). BaseLoginCallback holds the activity and
 * callback weakly and hides the loading indicator. It sends non-200 codes, null bodies and JSON
 * syntax errors to one generic error message, so subclasses only implement parseResponse. Each
 * subclass parses its own bean, treats meta.code 0 as success and otherwise shows the server's
 * meta.msg. Errors are posted to the UI thread through LoginErrorRunnable, which shows the message
 * and then calls back with (false, null).
 */
package account.network

import app.account.flow.JsonUtils
import app.download.file.StringDownloadCallback
import app.net.RequestSpec
import app.util.StringHelper
import com.google.gson.JsonSyntaxException
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkUserStatusBean
import com.renvozo.library.account.util.AccountSdkLog
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * 登录网络请求
 */
object LoginRequests {

    /**
     * Value of meta.code that both parsers treat as success; any other code shows the server's
     * meta.msg instead.
     */
    const val ZERO = 0

    /**
     * @param T 登录请求结果的数据类型
     */
    abstract class BaseLoginCallback<T> constructor(
            activity: BaseAccountSdkActivity,
            resultCallback: (result: Boolean, data: T?) -> Unit
    ) : StringDownloadCallback() {

        /**
         * Held weakly: onError needs only the activity to be alive, while onSuccess3 also needs
         * the callback, and otherwise drops the response without hiding loading or calling back.
         */
        private val activityRef = WeakReference<BaseAccountSdkActivity>(activity)
        private val callbackRef = WeakReference<((result: Boolean, data: T?) -> Unit)?>(resultCallback)

        /**
         * The exception is not inspected: the generic request-error text is shown, and the
         * callback, if still reachable, receives false with null data.
         */
        override fun onError(request: RequestSpec?, e: Exception?) {
            val activity = activityRef.get()
            if (null != activity && !activity.isFinishing) {
                activity.hideLoading()
                val message = activity.getString(R.string.accountsdk_login_request_error)
                showError(activity, message, callbackRef.get())
            }
        }

        override fun onSuccess3(code: Int, headers: MutableMap<String, MutableList<String>>?, response: String?) {
            val activity: BaseAccountSdkActivity? = activityRef.get()
            val callback = callbackRef.get()

            // The raw body is logged before any liveness check, so the log line appears even when
            // the activity has gone.
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("query response : ", response.toString())
            }

            if (null != activity && !activity.isFinishing && null != callback) {
                activity.hideLoading()

                // Example: code 200 with a body that fails to parse as JSON ends in the catch and
                // falls through to the generic error below; code 500 or a null body takes the else
                // branch with the same message.
                if (code == HttpURLConnection.HTTP_OK && null != response) {
                    try {
                        parseResponse(activity, callback, response)
                        // Returning here means the fallback error below runs only when
                        // parseResponse throws JsonSyntaxException.
                        return
                    } catch (e: JsonSyntaxException) {
                        //按下面缺省的错误处理
                    }
                    val message = activity.getString(R.string.accountsdk_login_request_error)
                    showError(activity, message, callback)
                } else {
                    val message = activity.getString(R.string.accountsdk_login_request_error)
                    showError(activity, message, callback)
                }
            }
        }

        /**
         * Called only with a 200 response and a non-null body, after loading has been hidden.
         * Implementations must report every outcome through the callback or showError, and may
         * throw JsonSyntaxException to get the generic error.
         */
        protected abstract fun parseResponse(activity: BaseAccountSdkActivity, callback: (result: Boolean, data: T?) -> Unit, response: String)

        protected fun showError(activity: BaseAccountSdkActivity, message: String, callback: ((result: Boolean, data: T?) -> Unit)?) {
            // Posts to the UI thread, so the message and the failure callback run there whichever
            // thread delivered the response.
            activity.runOnUiThread(LoginErrorRunnable(activity, message, callback))
        }

        private class LoginErrorRunnable<T>(private val activity: BaseAccountSdkActivity, private val message: String, private val callback: ((result: Boolean, data: T?) -> Unit)?) : Runnable {
            override fun run() {
                // Checked again at run time because the activity may have started finishing
                // between posting and running; in that case neither the message nor the callback
                // happens.
                if (activity.isFinishing) {
                    return
                }

                activity.showMessage(message)
                if (null != callback) {
                    callback.invoke(false, null)
                }
            }
        }
    }


    /**
     * 获取登录方式的请求的回调类
     */
    class LoginMethodCallback(activity: BaseAccountSdkActivity, resultCallback: (result: Boolean, bean: AccountSdkLoginMethodBean?) -> Unit) : BaseLoginCallback<AccountSdkLoginMethodBean>(activity, resultCallback) {

        override fun parseResponse(
                activity: BaseAccountSdkActivity,
                callback: (result: Boolean, data: AccountSdkLoginMethodBean?) -> Unit,
                response: String
        ) {
            val loginMethodBean: AccountSdkLoginMethodBean? = JsonUtils.fromJson(response, AccountSdkLoginMethodBean::class.java)
            // A null bean or a missing meta block is treated as a malformed reply and gets the
            // generic error.
            if (loginMethodBean != null && loginMethodBean.meta != null) {
                if (loginMethodBean.meta.code == ZERO) {
                    // Success is posted to the UI thread together with the parsed bean.
                    activity.runOnUiThread(LoginMethodSuccessRunnable(callback, loginMethodBean))
                } else {
                    showError(activity, loginMethodBean.meta.msg, callback)
                }
            } else {
                val message = activity.getString(R.string.accountsdk_login_request_error)
                showError(activity, message, callback)
            }
        }

        private class LoginMethodSuccessRunnable(private val callback: (result: Boolean, bean: AccountSdkLoginMethodBean?) -> Unit, private val bean: AccountSdkLoginMethodBean) : Runnable {
            override fun run() {
                callback.invoke(true, bean)
            }
        }
    }


    /**
     * 获取用户状态的请求回调类
     */
    class UserStatusCallback(activity: BaseAccountSdkActivity, resultCallback: (result: Boolean, data: AccountSdkUserStatusBean?) -> Unit) : BaseLoginCallback<AccountSdkUserStatusBean>(activity, resultCallback) {

        /**
         * Same decision as LoginMethodCallback, except that on success the callback is invoked
         * directly on the thread running parseResponse instead of being posted; errors are still
         * posted to the UI thread.
         */
        override fun parseResponse(
                activity: BaseAccountSdkActivity,
                callback: (result: Boolean, data: AccountSdkUserStatusBean?) -> Unit,
                response: String
        ) {
            val userStatusBean = JsonUtils.fromJson<AccountSdkUserStatusBean>(response, AccountSdkUserStatusBean::class.java)
            if (null != userStatusBean && null != userStatusBean.meta) {
                if (userStatusBean.meta.code == ZERO) {
                    callback.invoke(true, userStatusBean)
                } else {
                    showError(activity, userStatusBean.meta.msg, callback)
                }
            } else {
                val message = activity.getString(R.string.accountsdk_login_request_error)
                showError(activity, message, callback)
            }
        }
    }
}
