/*
 * Sends a signed request that associates a phone number with an account, then handles the reply on
 * the main thread. checkPhone shows loading, picks the endpoint, merges parameters, adds the
 * access token and enqueues the call with a CheckPhoneCallback. That callback posts Runnables with
 * runOnUiThread for both success and error. A meta code of 0 writes the returned assoc_* fields
 * into stored login data, reports 200 and closes the activities. Codes 20159 and 40801 open
 * dialogs that can call checkPhone again with allowUpdate true.
 */
package app.account.bindphone

import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

import android.text.TextUtils
import account.bindphone.ui.ShowConfirmDialogTask
import account.login.LoginSuccessUtil
import account.params.ActivityFinisher
import account.request.signing.CommonRequestParams
import app.account.misc.StubHolder
import app.account.event.AccountSdkFacade
import app.account.flow.JsonUtils
import app.account.flow.LoginHistoryStore
import app.account.span.BaseDialog
import app.download.file.StringDownloadCallback
import app.net.HttpManager
import app.net.RequestSpec
import app.util.StringHelper
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkAssocPhoneBean
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkLog

class PhoneAssocChecker(
    val sceneType: SceneType,
    val bindUIMode: BindUIMode,
    val activity: BaseAccountSdkActivity
) : PhoneCheckCallbackApi {
    /**
     * Set by AssocFailDialogTask when it shows its dialog, and dismissed through this field by
     * that dialog's buttons; null until then.
     */
    var dialog: BaseDialog? = null

    override fun checkPhone(
        bindData: AccountSdkBindDataBean,
        allowUpdate: Boolean,
        loginParams: Map<String, String>,
        resultHandler: AssocResultHandler
    ) {
        // Loading is hidden only inside the callback's UI tasks, and only if the activity is not
        // finishing by then.
        activity.showLoading()
        StubHolder()

        CheckPhoneCallback(bindData, loginParams, resultHandler).let { cb ->

            RequestSpec().let {
                // The presence of a register_token key selects the create-and-associate endpoint,
                // even if its value is empty; otherwise the plain associate endpoint is used.
                it.url = if (loginParams["register_token"] != null) {
                    StringHelper.appendLineSeparatorString(StringBuilder(), "/account/create_and_assoc_phone.json")
                } else {
                    StringHelper.appendLineSeparatorString(StringBuilder(), "/account/assoc_phone.json")
                }

                // Defaults go in first, so any key in loginParams overrides them, including an
                // Access-Token entry. allow_update=1 is added only when allowUpdate is true, which
                // every retry started in this file passes.
                val params = CommonRequestParams.buildDefaultParams().apply {
                    putAll(loginParams)
                    if (allowUpdate) {
                        put("allow_update", "1")
                    }
                }

                var accessToken: String? = loginParams["Access-Token"]
                // Subtracting the key yields a copy without the Access-Token entry, so the token
                // value is kept out of the log.
                AccountSdkLog.v("checkPhoneIsRegistered4: ${loginParams - "Access-Token"}")

                // A token in the login params wins, and the SDK's current token is the fallback.
                // If both are empty, no header is set and an empty string is passed on for
                // signing, so the token given to the signer is never null.
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = AccountSdkFacade.getAccessToken()
                }

                if (!TextUtils.isEmpty(accessToken)) {
                    it.headers.put("Access-Token", accessToken)
                } else {
                    accessToken = ""
                }

                // Signing happens after the header and the merged params are final.
                CommonRequestParams.addSignedParams(
                    it, false, accessToken,
                    params, false
                )
                // The callback is bound to the request before the same manager enqueues it on its
                // client.
                HttpManager.getInstance().run {
                    bindCallback(it, cb)
                    enqueue(it, cb, client)
                }
            }
        }
    }

    /**
     * Callback for a single checkPhone call. It keeps that call's bind data, params and handler,
     * so retries started from its dialogs reuse them.
     */
    private inner class CheckPhoneCallback(
        private val bindData: AccountSdkBindDataBean,
        private val params: Map<String, String>,
        private val handler: AssocResultHandler
    ) : StringDownloadCallback() {
        override fun onSuccess3(
            statusCode: Int, map: Map<String, List<String>>?, responseString: String?
        ) {
            // UI work is moved to the main thread through runOnUiThread rather than done in the
            // network callback.
            activity.runOnUiThread(ResponseTask(statusCode, responseString))
        }

        override fun onError(request: RequestSpec?, error: Exception?) {
            // The error is not inspected; every failure ends in the same generic toast, and the
            // result handler gets no call on this path.
            activity.runOnUiThread(RequestErrorTask())
        }


        private inner class RequestErrorTask : Runnable {
            override fun run() {
                // If the activity is finishing, loading is left showing and no toast appears.
                if (!activity.isFinishing) {
                    activity.hideLoading()
                    activity.showToast(
                        activity.resources.getString(R.string.accountsdk_login_request_error),
                        0
                    )
                }
            }
        }

        private inner class ResponseTask(
            val statusCode: Int,
            val responseString: String?
        ) : Runnable {
            override fun run() {
                if (!activity.isFinishing) {
                    activity.hideLoading()

                    // Only HTTP 200 is parsed; any other status shows the generic request-error
                    // toast. A body that fails to parse or has no meta produces neither a message
                    // nor a handler call.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        JsonUtils.fromJson(responseString, AccountSdkAssocPhoneBean::class.java)
                            ?.let { assocBean ->
                                assocBean.meta?.let {
                                    when (it.code) {
                                        0 -> {
                                            // The SDK's current id is compared with the uid inside
                                            // the bind data's stored login JSON to choose which
                                            // record gets the assoc fields.
                                            val newUid = AccountSdkFacade.getIdEx()
                                            val oldLoginData = JsonUtils.fromJson(
                                                bindData.loginData,
                                                AccountSdkLoginSuccessBean::class.java
                                            )

                                            // The first branch runs when no one is logged in, or
                                            // when the stored login parses and its uid text
                                            // differs from the current id. For example, a current
                                            // id of "42" and a stored uid of 7 give "7", which
                                            // differs. When logged in with an unparsable stored
                                            // login, the condition is false and the history branch
                                            // runs.
                                            if (!AccountSdkFacade.isLoggedIn() || oldLoginData != null && !TextUtils.equals(
                                                    newUid,
                                                    oldLoginData.uid.toString()
                                                )
                                            ) {
                                                // When no stored login parses, nothing is patched or
                                                // logged in here, yet the handler still gets 200
                                                // below.
                                                oldLoginData?.let { old ->
                                                    old.user.assoc_phone =
                                                        assocBean.response.assoc_phone
                                                    old.user.assoc_phone_cc =
                                                        assocBean.response.assoc_phone_cc
                                                    old.user.assoc_uid =
                                                        assocBean.response.assoc_uid
                                                    old.user.assoc_phone_encoded =
                                                        assocBean.response.assoc_phone_encoded


                                                    // The patched record is serialized back to JSON and
                                                    // passed on with the bind data's platform.
                                                    LoginSuccessUtil.loginSuccessAction(
                                                        activity, bindData.platform,
                                                        JsonUtils.toJson(old), false
                                                    )
                                                }
                                            } else {
                                                // Only the first history entry is patched, then
                                                // written back through updateAccountList with
                                                // "update" and "0".
                                                val list = JsonUtils.fromJsonToList(
                                                    LoginHistoryStore.getUserInfoJson(),
                                                    AccountSdkLoginSuccessBean::class.java
                                                )

                                                // An empty or unparsable history leaves storage
                                                // untouched.
                                                if (list != null && list.isNotEmpty()) {
                                                    list[0].user.assoc_phone =
                                                        assocBean.response.assoc_phone
                                                    list[0].user.assoc_phone_cc =
                                                        assocBean.response.assoc_phone_cc
                                                    list[0].user.assoc_uid =
                                                        assocBean.response.assoc_uid
                                                    list[0].user.assoc_phone_encoded =
                                                        assocBean.response.assoc_phone_encoded
                                                    LoginHistoryStore
                                                        .updateAccountList(
                                                            "update",
                                                            "0",
                                                            list[0]
                                                        )
                                                }
                                            }

                                            // 200 is reported on every code-0 reply, whichever
                                            // record was updated, and before the activities are
                                            // closed.
                                            handler.onResult(
                                                200,
                                                bindData
                                            )
                                            // The same finisher goes to EventBus subscribers
                                            // first, then to EventPostTask. Because this task
                                            // already runs on the main thread, runOnUiThread runs
                                            // EventPostTask at once.
                                            ActivityFinisher(
                                                activity,
                                                1, true
                                            ).let { closeAll ->
                                                EventBus.getDefault().post(closeAll)

                                                activity.runOnUiThread(EventPostTask(closeAll))
                                            }
                                        }
                                        20159 -> {
                                            activity.runOnUiThread(
                                                ShowConfirmDialogTask(
                                                    activity,
                                                    it.msg
                                                ) {
                                                    // Confirming retries with allowUpdate true and this
                                                    // callback's original params and handler; the dialog
                                                    // shows the server's msg.
                                                    checkPhone(bindData, true, params, handler)
                                                }
                                            )
                                        }
                                        40801 -> {
                                            // The outer checker is passed so the failure dialog
                                            // can store itself in dialog and retry through
                                            // checkPhone.
                                            activity.runOnUiThread(
                                                AssocFailDialogTask(
                                                    this@PhoneAssocChecker, handler,
                                                    bindData, params
                                                )
                                            )
                                        }
                                        else -> {
                                            // Any other meta code only shows the server's msg; the
                                            // handler is not called, and loading was already
                                            // hidden above.
                                            activity.showToast(it.msg, 0)
                                        }
                                    }
                                }
                            }
                    } else {
                        activity.showToast(
                            activity.resources.getString(R.string.accountsdk_login_request_error),
                            0
                        )
                    }
                }
            }
        }
    }
}
