/*
 * Shows a web page inside a title bar that is styled from an optional config, and offers an
 * optional share action. The companion's start puts the title, the URL, the query parameters and
 * the config into intent extras under fixed keys. initView reads those extras back, styles the bar
 * and installs the web view clients. initData then builds the final URL and loads it. The share
 * icon opens a dialog whose listeners copy the link or send text through the system share sheet.
 */
package com.renvozo.manhattan.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityWebViewBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.renvozo.manhattan.widget.dialog.ShareDialog

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.dialog.ShareManager
import app.statusbar.StatusBarUtils
import app.webcallback.WebPageLogEventHandler
import webview.client.CommonWebChromeClient
import webview.client.CommonWebViewClient

/**
 * Its fields are filled from intent extras in initView. loadUrl reads them later, so initView must
 * run before initData.
 */
class WebViewActivity : BaseVMActivity<ActivityWebViewBinding>(R.layout.activity_web_view) {
    private var title: String? = null
    private lateinit var intentParamsUrl: String
    /**
     * A null value means the URL is loaded as it was passed.
     */
    private var urlParams: HashMap<String, String>? = null
    /**
     * A null value leaves the layout's default title bar. ShareDialogListener also reads this
     * field to get the link to share.
     */
    private var configParams: WebViewConfigParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initListener() {

    }

    override fun initData() {
        loadUrl()
    }

    override fun initView() {
        StatusBarUtils.setLightStatusBar(window)
        // The key spelling "intent_tittle" must match the one used in start, or the title comes
        // back null.
        title = intent.getStringExtra("intent_tittle")
        // The !! throws if the extra is absent. start always puts it, because its url parameter is
        // non-null.
        intentParamsUrl = intent.getStringExtra("intent_url")!!
        // This is an unchecked cast. A Serializable extra of another type under this key throws
        // ClassCastException here.
        urlParams = intent.getSerializableExtra("intent_url_params") as HashMap<String, String>?
        configParams = intent.getSerializableExtra("intent_webview_config_params") as WebViewConfigParams?
        configParams?.let {
            // -1 is the default of titleBarColor and means "keep the layout's colour". Any other
            // value is treated as a colour resource id.
            if (it.titleBarColor != -1) {
                binding.topActionBar.setBackgroundColor(ColorUtils.getColor(it.titleBarColor))
            }
            binding.topActionBar.setImageLeft(it.iconBack)
            if (it.hideBottomLine) {
                binding.topActionBar.setBottomLineVisibility(View.GONE)
            } else {
                binding.topActionBar.setBottomLineVisibility(View.VISIBLE)
            }
            if (!it.webViewBelowTitleBar) {
                // Let the web view start at the top of the title bar instead of below it.
                val layoutParam = (binding.webview.layoutParams as ConstraintLayout.LayoutParams)
                layoutParam.topToTop = R.id.top_action_bar
                binding.webview.layoutParams = layoutParam
            }

            // The top of initView already calls setLightStatusBar, so only a false value changes
            // the window here.
            if (it.statusBarDark) {
                StatusBarUtils.setLightStatusBar(window)
            } else {
                StatusBarUtils.setDarkStatusBar(window)
            }
            // The listener keeps this config instance, so it must already carry the share fields
            // when the icon is tapped.
            if (it.showShareIcon) {
                binding.topActionBar.setImageRight(it.shareIconId)
                binding.topActionBar.setOnClickListenerRight(ShareClickListener(it, this))
            }
        }
        binding.topActionBar.setTitleText(title)
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.webview.setWebChromeClient(CommonWebChromeClient())
        binding.webview.setWebViewClient(object : CommonWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (!TextUtils.isEmpty(url)) {
                        val uri = Uri.parse(url)
                        // Links using the app's own scheme are handed to the system as a view intent.
                        if (uri.scheme == "manhattan") {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                uri
                            )
                            this@WebViewActivity.startActivity(intent)
                            return true
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        binding.webview.setWebPageLogEventListener(WebPageLogEventHandler())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the web view, whatever its request code.
        binding.webview.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Holds the URL after the query parameters are appended. It is set only by loadUrl.
     */
    private var loadedUrl: String? = null

    private fun loadUrl() {
        val uriBuilder = Uri.parse(intentParamsUrl).buildUpon()
        urlParams?.let {
            it.forEach { (t, u) ->
                uriBuilder.appendQueryParameter(t, u)
            }
        }
        loadedUrl = uriBuilder.build().toString()
        Log.d(TAG, "url:$loadedUrl")
        binding.webview.loadUrl(loadedUrl)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy to release the window's soft-input references.
        KeyboardUtils.fixSoftInputLeaks(window)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the web view together with the activity; onResume resumes it.
        binding.webview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview?.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object Launcher {
        val TAG: String = WebViewActivity::class.java.simpleName

        /**
         * Each extra key here must match the key initView reads. Both map and config come back
         * through getSerializableExtra.
         */
        fun start(
            context: Context,
            title: String? = null,
            url: String,
            urlParams: HashMap<String, String>? = null,
            webViewParams: WebViewActivity.WebViewConfigParams? = null,
        ) {
            Log.d(
                WebViewActivity.TAG,
                "startWebViewActivity url:$url urlParams:$urlParams"
            )
            context.startActivity(
                Intent(
                    context,
                    WebViewActivity::class.java
                ).apply {
                    putExtra("intent_tittle", title)
                    putExtra("intent_url", url)
                    putExtra("intent_url_params", urlParams)
                    putExtra("intent_webview_config_params", webViewParams)
                })
        }
    }

    /**
     * Every field has a default, so callers set only what they change. The share* fields matter
     * only when showShareIcon is true.
     */
    data class WebViewConfigParams(
        @ColorRes var titleBarColor: Int = -1,
        @DrawableRes var iconBack: Int = R.drawable.ic_web_title_back,
        var hideBottomLine: Boolean = false,
        var webViewBelowTitleBar: Boolean = true,
        var statusBarDark: Boolean = true,
        var showShareIcon: Boolean = false,
        @DrawableRes var shareIconId: Int = R.drawable.ic_web_title_share,
        var shareTitle: String? = null,
        var shareContent: String? = null,
        var shareImageUrl: String? = null,
        var shareLinkUrl: String? = null,
    ) : BaseBean()

    class ShareClickListener(
        val params: WebViewActivity.WebViewConfigParams,
        val activity: WebViewActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            params.run {
                // These three !! throw NullPointerException on tap if the config enables the share
                // icon but leaves the link, title or content null.
                val shareLinkUrl = shareLinkUrl!!
                val shareTitle = shareTitle!!
                val shareContent = shareContent!!
                val shareImageUrl = shareImageUrl
                ShareManager.share(
                    activity.supportFragmentManager,
                    dialogListener = ShareDialogListener(activity),
                    extraActions = mutableListOf<ShareDialog.ItemData>().apply {
                        // Ids 2 and 6 are the friendId values ShareDialogListener switches on.
                        // Changing one here needs the matching branch changed there.
                        add(
                            ShareDialog.ItemData(
                                R.drawable.ic_bottom_share_action_copy_link,
                                StringUtils.getString(R.string.share_copy_link),
                                2
                            )
                        )
                        add(
                            ShareDialog.ItemData(
                                R.drawable.ic_bottom_share_action_more,
                                StringUtils.getString(R.string.base_more),
                                6
                            )
                        )
                    },
                    shareCallback = ShareResultCallback(
                        activity, shareLinkUrl, shareTitle + "\n" + shareContent
                    ),
                )
            }
        }
    }

    /** The second row: 2 copies the shared link, 6 hands it to the system share sheet. */
    class ShareDialogListener(val activity: WebViewActivity) : ShareDialog.ShareTargetListener {
        /**
         * Reads the activity's current config, not the listener's copy, and does nothing when
         * there is no link. Ids other than 2 and 6 are ignored.
         */
        override fun onShareTargetSelected(friendName: String, friendId: Int) {
            val link = activity.configParams?.shareLinkUrl ?: return
            when (friendId) {
                2 -> {
                    ClipboardUtils.copyText(link)
                    ToastUtils.showShort(R.string.base_copied)
                }
                // The empty title makes the sent text just the link, because ("" + "\n" +
                // link).trim() drops the leading newline.
                6 -> ShareResultCallback(activity, link, "").onWeixinShare()
            }
        }
    }

    /** The fixed row: every target gets the text and link through the system share sheet. */
    class ShareResultCallback(val activity: android.app.Activity, val url: String, val title: String) :
        ShareDialog.ShareActionListener {
        /**
         * The user, Pyq, QQ and Weibo targets all take the same path as onWeixinShare.
         */
        override fun onUserSelected(user: UserBean) = onWeixinShare()
        override fun onPyqShare() = onWeixinShare()
        override fun onQqShare() = onWeixinShare()
        override fun onWeiboShare() = onWeixinShare()
        override fun onWeixinShare() {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (title + "\n" + url).trim())
            activity.startActivity(Intent.createChooser(send, null))
        }
    }
}
