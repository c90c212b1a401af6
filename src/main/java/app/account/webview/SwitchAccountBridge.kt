/*
 * Bridges a web page request to the native account switcher. execute saves the current access
 * token and asks the listener to start the switch activity with the request URI. onActivityResult
 * compares tokens to tell the page whether the account changed.
 */
package app.account.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.account.event.AccountSdkFacade
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.webview.core.CommonWebView

/*
    Opens the account switcher and tells the web page whether the account changed,
    passing the new tokens when it did.
 */
class SwitchAccountBridge : UriAction() {

    /**
     * Holds the access token from before the switcher opened; onActivityResult compares the
     * current token against it.
     */
    var accessToken: String? = null

    /**
     * Returns false only when there is no activity. Otherwise it returns true even when no
     * listener is set to start the intent.
     */
    override fun execute(uri: Uri?, activity: Activity?, webView: CommonWebView?): Boolean {
        if (activity == null) return false
        accessToken = AccountSdkFacade.getAccessToken()
        val intent = Intent(activity, SwitchAccountActivity::class.java)
        intent.data = uri
        getListener()?.onStartActivity(intent)
        return true
    }


    override fun onActivityResult(
        uri: Uri,
        activity: Activity,
        webView: CommonWebView?,
        resultCode: Int,
        data: Intent?
    ) {
        // Built from the original URI only to supply the handler id for the JavaScript callback.
        val auth = WebAuthAction(activity, webView, uri)
        // resultCode is ignored: a cancelled switch reports no change because the token is the
        // same. TextUtils.equals treats two null tokens as equal, so being logged out before and
        // after also gives is_switch 0.
        if (!TextUtils.equals(
                    accessToken,
                    AccountSdkFacade.getAccessToken()
            )
        ) {
            webView?.loadUrl(
                    "javascript:WebviewJsBridge.postMessage({handler: ${auth.handlerId}" +
                            ",data:{\"is_switch\":1,\"access_token\":\"${AccountSdkFacade.getAccessToken()}" +
                            "\",\"refresh_token\":\"${AccountSdkFacade.getRefreshToken()}" +
                            "\",\"expires_at\":\"${AccountSdkFacade.getExpiresAt()}" +
                            "\",\"refresh_expires_at\":\"${AccountSdkFacade.getRefreshExpiresAt()}\"}});"

            )
        } else {
            webView?.loadUrl("javascript:WebviewJsBridge.postMessage({handler: ${auth.handlerId},data:{\"is_switch\":${0}}});")
        }
    }

    override fun onPrepare(uri: Uri?) {
    }

    override fun onCleanup(uri: Uri?) {
    }
}
