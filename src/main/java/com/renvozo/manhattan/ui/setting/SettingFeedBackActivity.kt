/*
 * Shows a feedback web page and lets that page upload a local file. initData opens the page with a
 * plain load when no user fields were passed, and otherwise POSTs the non-empty uid, avatar and
 * nickname as a form body. When the page asks for a file, the chrome client keeps the WebView's
 * callback in filePathCallback and starts a system picker with request code 1001. onActivityResult
 * turns the picked URI into a file path, answers the callback with a file URI or null, and clears
 * the field. start puts the three extras that initData reads.
 */
package com.renvozo.manhattan.ui.setting

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityFeedbackBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.webview.core.CommonWebView
import java.io.File
import java.net.URLEncoder
import kotlin.text.Regex
import android.graphics.Bitmap
import app.media.file.util.UriPathUtils
import app.webcallback.WebViewListener as CommonWebViewListener
import webview.client.CommonWebChromeClient

class SettingFeedBackActivity :
    BaseVMActivity<ActivityFeedbackBinding>(R.layout.activity_feedback) {
    /**
     * Holds the pending file-chooser callback between onShowFileChooser and onActivityResult. It
     * is null when no request is waiting, and each answer given in the 1001 branch is followed by
     * setting it back to null.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    override fun initData() {
        val uid = intent.getStringExtra(INTENT_EXTRA_UID)
        val nickname = intent.getStringExtra(INTENT_EXTRA_NICKNAME)
        val avatar = intent.getStringExtra(INTENT_EXTRA_AVATAR)
        // StringUtils.isEmpty counts null as empty, so extras left null by start lead to the plain
        // load.
        if (StringUtils.isEmpty(uid) && StringUtils.isEmpty(avatar) && StringUtils.isEmpty(nickname)) {
            binding.webview.loadUrl("https://support.qq.com/product/PRODUCT_ID")
        } else {
            // Body is key=value pairs joined by "&", with URL-encoded values, e.g.
            // "openid=42&avatar=a.png&nickname=Bo".
            val realUrl = StringBuilder()
            // Each field is appended only when it is non-empty. Values are URL-encoded as UTF-8,
            // so spaces or '&' in a nickname cannot split the body.
            if (!StringUtils.isEmpty(uid)) {
                realUrl.append("openid").append("=")
                    .append(URLEncoder.encode(uid, "UTF-8"))
            }
            if (!StringUtils.isEmpty(avatar)) {
                realUrl.append("&").append("avatar").append("=")
                    .append(URLEncoder.encode(avatar, "UTF-8"))
            }
            if (!StringUtils.isEmpty(nickname)) {
                realUrl.append("&").append("nickname").append("=")
                    .append(URLEncoder.encode(nickname, "UTF-8"))
            }
            // postUrl sends the body as POST data. toByteArray encodes it as UTF-8, which here
            // stays ASCII because every value was already URL-encoded.
            binding.webview.postUrl(
                "https://support.qq.com/product/PRODUCT_ID",
                realUrl.toString().toByteArray()
            )
        }
    }

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_feed_back))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.webview.setCommonWebViewListener(WebViewListener())
        binding.webview.setWebChromeClient(object : CommonWebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // An earlier request that was never answered gets null before the new callback
                // replaces it, so the previous callback is not left without a reply.
                this@SettingFeedBackActivity.filePathCallback?.onReceiveValue(null)
                this@SettingFeedBackActivity.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                    intent.type = fileChooserParams.acceptTypes[0]
                } else {
                    intent.type = "*/*"
                }
                // The request code 1001 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1001)
                // Returning true tells the WebView that this activity will answer the callback
                // itself.
                return true
            }
        })
    }

    override fun initListener() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1001) {
            // A result that arrives with no pending callback, such as one already answered, is
            // ignored.
            if (filePathCallback == null) {
                return
            }
            // A cancelled pick, or one with no data, answers null so the page's file input is
            // released.
            val uri = if (intent == null || resultCode != RESULT_OK) null else intent.data
            if (uri == null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
                return
            }
            var results: String? = null
            // Document URIs are resolved by provider authority. For example, the external-storage
            // id "primary:Download/a.pdf" splits into "primary" and "Download/a.pdf" and becomes
            // the external storage root plus "/Download/a.pdf". A non-primary volume leaves
            // results null.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                if ("com.android.externalstorage.documents" == uri.authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(Regex(":")).toTypedArray()
                    if (split[0].equals("primary", ignoreCase = true)) {
                        results = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    // A numeric downloads id such as "42" is appended to the public downloads
                    // content URI, and that URI's data column is queried.
                    val id = DocumentsContract.getDocumentId(uri)
                    // A non-numeric id is resolved from the picked URI itself.
                    val contentUri = id.toLongOrNull()?.let {
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it)
                    } ?: uri
                    results = UriPathUtils.getDataColumn(this, contentUri, null, null)
                } else if ("com.android.providers.media.documents" == uri.authority) {
                    // Media ids look like "image:17". The prefix picks the images, video or audio
                    // collection, and "17" is matched against _id. Any other prefix passes a null
                    // collection URI.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(Regex(":")).toTypedArray()
                    val type = split[0]
                    val contentUri: Uri? = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    val selection = "_id=?"
                    val selectionArgs = arrayOf<String?>(
                        split[1]
                    )
                    results = UriPathUtils.getDataColumn(this, contentUri, selection, selectionArgs)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // Other content URIs are queried for their data column directly, while file URIs
                // already carry the path.
                results = UriPathUtils.getDataColumn(this, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                results = uri.path
            }
            // When no path was resolved, whether from a non-primary volume, an empty query or
            // another scheme, the callback is answered with null.
            if (TextUtils.isEmpty(results)) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
                return
            }
            // The path is handed back as a file URI in a one-element array, and then the callback
            // is cleared.
            val uris = Uri.fromFile(File(results!!))
            filePathCallback!!.onReceiveValue(arrayOf(uris))
            filePathCallback = null
        }
    }

    companion object {
        private const val INTENT_EXTRA_UID = "intent_extra_uid"
        private const val INTENT_EXTRA_AVATAR = "intent_extra_avatar"
        private const val INTENT_EXTRA_NICKNAME = "intent_extra_nickname"

        /**
         * Null arguments are stored as null extras; initData reads them back with getStringExtra
         * and treats null like empty.
         */
        fun start(context: Context, uid: String?, avatar: String?, nickname: String?) {
            val intent = Intent()
            intent.setClass(context, SettingFeedBackActivity::class.java)
            intent.putExtra(INTENT_EXTRA_UID, uid)
            intent.putExtra(INTENT_EXTRA_AVATAR, avatar)
            intent.putExtra(INTENT_EXTRA_NICKNAME, nickname)
            context.startActivity(intent)
        }
    }

    /**
     * Every Boolean hook returns false and every page callback is empty, so this listener adds no
     * behaviour of its own to the CommonWebView it is set on.
     */
    class WebViewListener : CommonWebViewListener {
        override fun shouldOverrideUrl(webView: CommonWebView, uri: Uri): Boolean {
            return false
        }

        override fun shouldOverrideUrlLoading(webView: CommonWebView, uri: Uri): Boolean {
            return false
        }

        override fun onBackPressed(webView: CommonWebView): Boolean {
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

        override fun onPageStartedLegacy(webView: WebView, url: String, favicon: Bitmap?) {}

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {}

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {}

        override fun onReceivedErrorLegacy(view: WebView, errorCode: Int, description: String, failingUrl: String) {}

        override fun onPageFinished(webView: WebView, url: String) {}

        override fun onPageFinishedLegacy(webView: WebView, url: String) {}

        override fun onIntentLaunch(context: Context, intent: Intent?, specifiedProtocol: String?): Boolean {
            return false
        }
    }
}
