/*
 * Loads the given url or script string into the web view when it runs.
 */
package account.bindphone.ui

import com.renvozo.webview.core.CommonWebView

class LoadUrlRunnable(val view: CommonWebView, val url: String) : Runnable {
    override fun run() {
        view.loadUrl(url)
    }
}
