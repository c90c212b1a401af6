/*
 * Bridges a web page request to the native unbind-phone screen. execute starts the bind activity
 * in unbind mode with the request URI, and onActivityResult turns the returned extras into one
 * JavaScript postMessage call to the page.
 */
package app.account.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.webview.core.CommonWebView

/*
    Opens the unbind-phone screen and posts its result back to the web page.
 */
class UnbindPhoneBridge : UriAction() {

    /**
     * Returns false without an activity and true once the intent has been handed to the listener,
     * if there is one.
     */
    override fun execute(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        if (activity == null) return false
        getListener()?.onStartActivity(
                AccountSdkBindActivity.createIntent(
                        activity,
                        BindUIMode.UNBIND_PHONE,
                        uri
                )
        )
        return true
    }


    override fun onActivityResult(
        uri: Uri,
        activity: Activity,
        webView: CommonWebView,
        resultCode: Int,
        data: Intent?
    ) {
        // For any result other than OK the page receives no message at all.
        if (Activity.RESULT_OK != resultCode) return

        // Built from the URI only to supply the handler id for the JavaScript callback.
        val auth = WebAuthAction(activity, webView, uri)
        // The cases are checked in order: under review first, then a notice code, and otherwise a
        // plain unbind success. On an OK result the data intent must not be null.
        if (data!!.getBooleanExtra("is_under_review", false)) {
            // A missing extra becomes an empty string, so the page still receives both fields.
            val code = data.getStringExtra("phone_cc") ?: ""
            val phone = data.getStringExtra("phone") ?: ""
            // is_under_review is posted as the quoted string 'true', while is_unbind below is a
            // bare boolean.
            webView.loadUrl(
                    "javascript:WebviewJsBridge.postMessage({handler: ${auth.handlerId}" +
                            ",data:{\"phone\":'$phone',\"phone_cc\":'$code',\"is_under_review\":'true'}});"
            )
        } else if (!TextUtils.isEmpty(data.getStringExtra("account_notice_code"))) {
            webView.loadUrl(
                    "javascript:WebviewJsBridge.postMessage({handler: ${auth.handlerId}, data:{\"code\":'${
                        data.getStringExtra(
                                "account_notice_code"
                        )!!
                    }'}});"
            )
        } else {
            webView.loadUrl(
                    "javascript:WebviewJsBridge.postMessage({handler: ${auth.handlerId}, data:{\"is_unbind\":true}});"
            )
        }

    }

    override fun onPrepare(uri: Uri) {
    }

    override fun onCleanup(uri: Uri) {
    }
}
