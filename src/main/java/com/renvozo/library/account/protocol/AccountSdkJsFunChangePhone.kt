/*
 * Handles a web page's change-phone request by opening AccountSdkBindActivity and reporting its
 * result back to the page. execute builds a ChangePhoneJsHandler, and either its callback or
 * execute itself starts the verify step with type=1 added to the page URI. onActivityResult
 * branches on that type. After verification it posts either the review state or a notice code, or
 * else reopens the bind screen in CHANGE_PHONE mode with type=2; a type=2 result posts the new
 * phone. Results reach the page by loading a javascript: URL that calls
 * WebviewJsBridge.postMessage with a handler id.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import app.account.webview.UriAction
import app.account.webview.WebAuthAction
import com.renvozo.webview.core.CommonWebView
import app.webview.script.BaseScriptHandler
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject

class AccountSdkJsFunChangePhone : UriAction() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    class Model : UnProguard

    inner class ChangePhoneJsHandler(
        uri: Uri,
        activity: Activity,
        webView: CommonWebView,
        baseActivity: Activity,
        baseWebView: CommonWebView,
        baseUri: Uri
        ) : WebAuthAction(baseActivity, baseWebView, baseUri) {

        /**
         * Kept so the parse callback, which runs after construction, can start the verify step for
         * the same page and activity.
         */
        private val capturedUri: Uri = uri
        private val capturedActivity: Activity = activity

        init {
            dispatchParams(AssocCallback(Model::class.java))
        }

        inner class AssocCallback(
            modelClass: Class<Model>
        ) : BaseScriptHandler.ModelCallback<Model>(modelClass) {

            override fun onModelParsed(proguard: Model) {
                proguard as Model
            }

            /**
             * A string that is not valid JSON makes JSONObject throw before the verify step
             * starts.
             */
            override fun parseAndDeliver(value: String) {
                JSONObject(value).optInt("allow_assoc")

                startVerifyBindPhone(capturedUri, capturedActivity)
            }
        }
    }

    override fun execute(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        if (activity == null) return false
        val action =
            ChangePhoneJsHandler(uri, activity, webView, activity, webView, uri)
        // When getListener() on the handler returns false, the verify step is started here
        // directly instead of from the callback.
        if (!action.getListener()) {
            val value = getQueryValue(uri, "allow_assoc")?.toIntOrNull()

            startVerifyBindPhone(uri, activity)
        }
        return true
    }

    fun startVerifyBindPhone(uri: Uri, activity: Activity) {
        // onActivityResult branches on the type query parameter, and this step is tagged 1.
        val verifyUri = uri.buildUpon().appendQueryParameter("type", "1").build()
        // With no listener, the intent is built but never started.
        getListener()?.onStartActivity(
            AccountSdkBindActivity.createIntent(
                activity,
                BindUIMode.VERIFY_BIND_PHONE,
                verifyUri
            )
        )
    }

    override fun onPrepare(uri: Uri) {
    }

    override fun onActivityResult(
        uri: Uri,
        activity: Activity,
        webView: CommonWebView,
        resultCode: Int,
        data: Intent?
    ) {
        val type = uri.getQueryParameter("type")
        // Any other result code, or a type other than 1 or 2, leaves the page unchanged.
        if (Activity.RESULT_OK == resultCode) {
            val script =
                WebAuthAction(activity, webView, uri)
            if ("1" == type) {
                // data is dereferenced with !!, so a RESULT_OK with no Intent throws.
                val is_under_review = data!!.getBooleanExtra("is_under_review", false)
                if (is_under_review) {
                    var phone_cc = data.getStringExtra("phone_cc")
                    // Missing extras become empty strings, so the message never contains the text
                    // null.
                    if (phone_cc == null) {
                        phone_cc = ""
                    }
                    var phoneNumber = data.getStringExtra("phone")
                    if (phoneNumber == null) {
                        phoneNumber = ""
                    }
                    val json = StringBuilder()
                    json.append("javascript:WebviewJsBridge.postMessage({handler: ")
                        .append(script.handlerId)
                        .append(",data:{\"phone\":'")
                        .append(phoneNumber)
                        .append("',\"phone_cc\":'")
                        .append(phone_cc)
                        .append("',\"is_under_review\":'true'}});")

                    val jsPostMessage = json.toString()
                    webView.loadUrl(jsPostMessage)
                } else {
                    val account_notice_code = data.getStringExtra("account_notice_code")

                    // An empty or missing code falls through to the change-phone step.
                    if (!TextUtils.isEmpty(account_notice_code)) {
                        val json = "javascript:WebviewJsBridge.postMessage({handler: " +
                            script.handlerId +
                            ", data:{\"code\":'" +
                            account_notice_code!! +
                            "'}});"

                        val jsPostMessage = json.toString()
                        webView.loadUrl(jsPostMessage)
                    } else {
                        val queryParamKeys: Set<String> = uri.getQueryParameterNames()
                        // type is put first and skipped in the copy loop, so the new URI carries
                        // exactly one type=2. Example: ?type=1&a=x becomes ?type=2&a=x. A repeated
                        // key keeps only its first value, because getQueryParameter returns the
                        // first one.
                        val newBuilder: Uri.Builder =
                            uri.buildUpon().clearQuery().appendQueryParameter("type", "2")
                        for (key in queryParamKeys) {
                            if ("type" != key) newBuilder.appendQueryParameter(
                                key,
                                uri.getQueryParameter(key)
                            )
                        }
                        val verifyUri: Uri = newBuilder.build()
                        getListener()?.onStartActivity(
                            AccountSdkBindActivity.createIntent(
                                activity,
                                BindUIMode.CHANGE_PHONE,
                                verifyUri
                            )
                        )
                    }
                }
            } else if ("2" == type) {
                // Here phone_cc is read as an Int with a default of -1, so a missing code is
                // posted as '-1'.
                val phoneCc = data!!.getIntExtra("phone_cc", -1)
                var phoneNumber = data.getStringExtra("phone")
                if (phoneNumber == null) {
                    phoneNumber = ""
                }
                val json = StringBuilder()
                json.append("javascript:WebviewJsBridge.postMessage({handler: ")
                    .append(script.handlerId)
                    .append(",data:{\"phone\":'")
                    .append(phoneNumber)
                    .append("',\"phone_cc\":'")
                    .append(phoneCc.toString())
                    .append("',\"is_changed\":'true'}});")

                val jsPostMessage = json.toString()
                webView.loadUrl(jsPostMessage)
            }
        }
    }

    override fun onCleanup(uri: Uri) {
    }
}
