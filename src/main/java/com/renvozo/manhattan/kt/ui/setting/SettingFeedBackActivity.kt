/*
 * Shows a feedback web page in a CommonWebView for the current user. The launcher puts uid, avatar
 * and nickname into intent extras, and initListeners reads them back to decide between a plain URL
 * load and a POST whose body carries them URL-encoded. The web view listener returns false from
 * every hook it overrides.
 */
package com.renvozo.manhattan.kt.ui.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.webview.core.CommonWebView
import common.app.webview.listener.CommonWebViewListener
import kotlinx.android.synthetic.main.activity_feedback.*
import java.net.URLEncoder

class SettingFeedBackActivity : BaseActivity() {

    companion object FeedBackLauncher {

        private val TAG = SettingFeedBackActivity::class.java.simpleName

        /**
         * Any argument may be null; the extra keys must match the ones initListeners reads.
         */
        fun start(context: Context, uid: String?, avatar: String?, nickname: String?) {
            val intent = Intent(context, SettingFeedBackActivity::class.java)
            intent.putExtra("intent_extra_uid", uid)
            intent.putExtra("intent_extra_avatar", avatar)
            intent.putExtra("intent_extra_nickname", nickname)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initViews() {
        top_action_bar.run {
            setTitleText("意见反馈")
            setOnClickListenerBack(View.OnClickListener {
                finish()
            })
        }

        webview.setCommonWebViewListener(FeedBackWebViewListener())
    }

    override fun initListeners() {
        val uid = intent.getStringExtra("intent_extra_uid")
        val avatar = intent.getStringExtra("intent_extra_avatar")
        val nickname = intent.getStringExtra("intent_extra_nickname")

        // A plain load without parameters happens only when all three values are null or empty.
        if (uid.isNullOrEmpty() && avatar.isNullOrEmpty() && nickname.isNullOrEmpty()) {
            webview.loadUrl("https://support.qq.com/product/PRODUCT_ID")
        } else {
            val stringBuilder = StringBuilder()
            // uid is sent under the key openid; each value is URL-encoded as UTF-8, so uid "42"
            // and nickname "Al B" give the body "openid=42&nickname=Al+B".
            if (!uid.isNullOrEmpty()) stringBuilder.append("openid").append("=").append(URLEncoder.encode(uid, "UTF-8"))
            if (!avatar.isNullOrEmpty()) stringBuilder.append("&").append("avatar").append("=").append(URLEncoder.encode(avatar, "UTF-8"))
            if (!nickname.isNullOrEmpty()) stringBuilder.append("&").append("nickname").append("=").append(URLEncoder.encode(nickname, "UTF-8"))

            // After URL encoding the body is ASCII, so toByteArray with Kotlin's default UTF-8
            // produces the same characters as bytes.
            webview.postUrl("https://support.qq.com/product/PRODUCT_ID", stringBuilder.toString().toByteArray())
        }
    }

    /**
     * Returns false from all four hooks, for schemes, URIs, initialisation and downloads.
     */
    private class FeedBackWebViewListener : CommonWebViewListener {

        override fun interceptScheme(webView: CommonWebView, uri: Uri): Boolean {
           return false
        }

        override fun interceptUri(webView: CommonWebView, uri: Uri): Boolean {
            return false
        }

        override fun interceptInit(webView: CommonWebView): Boolean {
           return false
        }

        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimeType: String,
            contentLength: Long
        ): Boolean {
            return false
        }
    }
}
