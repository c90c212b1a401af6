/*
 * Drives phone binding. start picks the bind UI, and checkPhoneIsRegistered sends a signed
 * is_phone_registered request. CheckCallback moves that reply to the UI thread, where doOnResponse
 * branches on it. A registered phone opens fail's phone-bound dialog. An unregistered phone leads
 * to a create or bind_phone request whose reply BindCallback handles. Code 25004 opens a confirm
 * dialog, and any other code reaches fail.onBindError. Loading is shown before each request and
 * hidden by the runnable that handles its reply.
 */
package account.bindphone.ui

import app.account.event.AccountSdkFacade

import android.text.TextUtils
import android.widget.Toast
import account.request.signing.CommonRequestParams
import app.account.flow.JsonUtils
import app.account.flow.PhoneAccountActions
import app.account.misc.StubHolder
import app.account.span.ActionDialog
import app.account.ui.observers.LoginFlowHost
import app.download.file.StringDownloadCallback
import app.net.HttpManager
import app.net.RequestSpec
import app.util.StringHelper
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.common.flows.bind.CheckPhoneRegisterResultLambda
import com.renvozo.library.account.util.AccountSdkLog
import java.net.HttpURLConnection

/**
 * activity is shared with BindCallback and the inner runnables, and fail receives both the error
 * path and the already-registered path.
 */
open class PhoneBindChecker(
    val activity: BaseAccountSdkActivity,
    val sceneType: SceneType,
    val bindUIMode: BindUIMode,
    val fail: BindPhoneCallback
) {
    companion object Starter {
        var sessionManager: ActionDialog? = null
        internal val statHelper = StubHolder()

        /**
         * FULL_SCREEN opens the bind activity with the data. Otherwise a LoginFlowHost hosts the
         * dialog fragment, and any other activity starts the dialog activity, which receives only
         * the UI mode.
         */
        fun start(activity: BaseAccountSdkActivity, sceneType: SceneType, bindUIMode: BindUIMode, accountSdkBindDataBean: AccountSdkBindDataBean) {
            if (sceneType == SceneType.FULL_SCREEN) {
                AccountSdkBindActivity.start(activity, accountSdkBindDataBean, null, bindUIMode)
            } else {
                if (activity is LoginFlowHost) {
                    val bindUserFragment = NormalBindPhoneDialogFragment.newInstance(bindUIMode, accountSdkBindDataBean)
                    (activity as LoginFlowHost).showFragment(bindUserFragment)
                } else {
                    AccountSdkBindPhoneDialogActivity.startBindPhoneDialog(activity, bindUIMode, null)
                }
            }
        }
    }

    /**
     * Callers' params are merged over the default params, so any key they pass replaces the
     * default value of the same name.
     */
    fun checkPhoneIsRegistered(
        securityPhone: String,
        params: Map<String, String>,
        accountSdkBindDataBean: AccountSdkBindDataBean
    ) {
        AccountSdkLog.debug("checkPhoneIsRegistered : $accountSdkBindDataBean ${params.keys}")
        activity.showLoading()
        PhoneAccountActions.parseLoginData(accountSdkBindDataBean.platform, accountSdkBindDataBean.loginData)
        StubHolder()
        val stub = CheckCallback(securityPhone, params, accountSdkBindDataBean)
        val httpRequest = RequestSpec()
        httpRequest.setUrl(AccountSdkFacade.getServerUrl() + "/common/is_phone_registered.json")
        val commonParams = CommonRequestParams.buildDefaultParams()
        commonParams.putAll(params)
        // Token order: a non-empty Access-Token in params wins, then the SDK's token; if both are
        // empty no header is added and "" is passed to signing.
        var accessToken = params["Access-Token"]
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = AccountSdkFacade.getAccessToken()
        }
        if (!TextUtils.isEmpty(accessToken))
            httpRequest.headers.put("Access-Token", accessToken)
        else
            accessToken = ""
        // Signing runs after the merge, so it must stay after putAll to cover the caller's params.
        CommonRequestParams.addSignedParams(httpRequest, false, accessToken, commonParams, false)
        val httpManager = HttpManager.getInstance()
        httpManager.bindCallback(httpRequest, stub)
        httpManager.enqueue(httpRequest, stub, httpManager.client)
    }

    /**
     * Inner class, so it reaches the checker's activity and fail. Both network callbacks only hand
     * their result to a runnable on the UI thread.
     */
    inner class CheckCallback(
        private val securityPhone: String,
        private val params: Map<String, String>,
        private val bindData: AccountSdkBindDataBean
    ) : StringDownloadCallback() {
        inner class ErrorRunnable : Runnable {
            override fun run() {
                if (!activity.isFinishing) {
                    activity.hideLoading()
                    activity.showToast(activity.getString(R.string.accountsdk_login_request_error), Toast.LENGTH_SHORT)
                }
            }
        }

        /**
         * Hides loading before doOnResponse, so any branch that sends another request has to show
         * loading again.
         */
        inner class ResponseRunnable(private val statusCode: Int, private val text: String) : Runnable {
            override fun run() {
                if (!activity.isFinishing) {
                    activity.hideLoading()
                    doOnResponse(securityPhone, statusCode, text, params, bindData)
                }
            }
        }

        override fun onError(httpRequest: RequestSpec, e: Exception) {
            activity.runOnUiThread(ErrorRunnable())
        }

        override fun onSuccess3(statusCode: Int, headers: Map<String, List<String>>, text: String) {
            activity.runOnUiThread(ResponseRunnable(statusCode, text))
        }

        /**
         * Checks run in order: HTTP status, then JSON parsing, then meta code. Each failure ends
         * in a single fail call or dialog.
         */
        private fun doOnResponse(
            securityPhone: String, statusCode: Int, text: String?,
            params: Map<String, String>, bindData: AccountSdkBindDataBean
        ) {
            if (statusCode != HttpURLConnection.HTTP_OK) {
                fail.onBindError(
                    activity.resources.getString(R.string.accountsdk_login_request_error),
                    bindData
                )
                return
            }
            // An unparsable body is reported with the same generic message as a non-200 status.
            val resultBean = JsonUtils.fromJson(text, AccountSdkIsRegisteredBean::class.java) ?: run {
                fail.onBindError(
                    activity.resources.getString(R.string.accountsdk_login_request_error),
                    bindData
                )
                return
            }
            val metaBean = resultBean.meta
            if (metaBean != null && metaBean.code == 0) {
                // A success code with no response body reaches onBindError with a null message.
                val response = resultBean.response ?: run {
                    fail.onBindError(null, bindData)
                    return
                }
                // Any non-zero value counts as registered, e.g. 1 or 2.
                val isRegistered = response.is_registered != 0
                if (isRegistered) {
                    AccountSdkLog.debug("checkPhoneIsRegistered2 : ${params.keys}")
                    // The dialog receives the same params wrapped in a ParamsHolder, so it can
                    // continue with them.
                    fail.showPhoneBoundDialog(securityPhone, params, resultBean, bindData, ParamsHolder(this@PhoneBindChecker, params, bindData))
                } else {
                    // Shown again because ResponseRunnable already hid it; BindCallback hides it
                    // when the reply arrives.
                    activity.showLoading()
                    val bindPhoneCallback = BindCallback(this@PhoneBindChecker, params, bindData)
                    val httpRequest = RequestSpec()
                    // The mere presence of a register_token key, even with an empty value, selects
                    // create.json over bind_phone.json.
                    if (params["register_token"] != null) {
                        httpRequest.setUrl(StringHelper.appendLineSeparatorString(StringBuilder(), "/account/create.json"))
                    } else {
                        httpRequest.setUrl(StringHelper.appendLineSeparatorString(StringBuilder(), "/account/bind_phone.json"))
                    }
                    val commonParams = CommonRequestParams.buildDefaultParams()
                    commonParams.putAll(params)
                    var accessToken = params["Access-Token"]
                    if (TextUtils.isEmpty(accessToken)) {
                        accessToken = AccountSdkFacade.getAccessToken()
                    }
                    if (!TextUtils.isEmpty(accessToken))
                        httpRequest.headers.put("Access-Token", accessToken!!)
                    else
                        accessToken = ""
                    // Set after putAll, so it replaces any is_force_bind value the caller passed.
                    commonParams.put("is_force_bind", "0")
                    CommonRequestParams.addSignedParams(httpRequest, false, accessToken, commonParams, false)
                    val httpManager = HttpManager.getInstance()
                    // Registers BindCallback for this request and then enqueues it on the shared
                    // client, the same order used for the registration check.
                    httpManager.bindCallback(httpRequest, bindPhoneCallback)
                    httpManager.enqueue(httpRequest, bindPhoneCallback, httpManager.client)
                }
            } else if (metaBean.code == 25004) {
                // 25004: the server's message is shown in a dialog
                activity.runOnUiThread(ShowConfirmDialogTask(activity, metaBean.msg, CheckPhoneRegisterResultLambda(this@PhoneBindChecker, bindData)))
            } else {
                // Other error codes are reported through fail; an empty message is passed as null.
                if (!TextUtils.isEmpty(metaBean.msg)) {
                    fail.onBindError(metaBean.msg, bindData)
                } else {
                    fail.onBindError(null, bindData)
                }
            }
        }

    }
}
