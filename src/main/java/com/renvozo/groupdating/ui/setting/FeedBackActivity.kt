/*
 * Shows a web feedback page in a CommonWebView and opens it either with a plain load or with a
 * form-encoded POST built from the user extras that start puts on the intent. When the page asks
 * for a file, the chrome client stores the page's callback and opens a system content picker.
 * onActivityResult then turns the picked Uri into a filesystem path through document-provider,
 * content-scheme and file-scheme branches, and replies to the page with a file Uri or null. The
 * two steps share filePathCallback: it is set before the picker opens, and once a result arrives
 * with a callback stored, the handler answers it once and clears it.
 */
package com.renvozo.groupdating.ui.setting

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityFeedbackBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.widget.CommonTitleBar
import com.renvozo.webview.core.CommonWebView
import app.media.file.util.UriPathUtils
import com.blankj.utilcode.util.StringUtils
import android.content.Context
import android.graphics.Bitmap
import webview.client.CommonWebChromeClient
import app.webcallback.WebViewListener
import java.io.File
import java.net.URLEncoder

class FeedBackActivity : BaseVMActivity<ActivityFeedbackBinding>(R.layout.activity_feedback) {


  override fun initData() {
    // These keys match the ones written by start, and a missing extra reads as null, which
    // StringUtils.isEmpty treats as empty.
    val openId = intent.getStringExtra("intent_extra_uid")
    val avatar = intent.getStringExtra("intent_extra_avatar")
    val nickName = intent.getStringExtra("intent_extra_nickname")
    // Only when all three extras are empty is the page loaded plainly; otherwise
    // the non-empty extras are sent as a POST body.
    if (StringUtils.isEmpty(openId) && StringUtils.isEmpty(avatar) && StringUtils.isEmpty(nickName)) {
      binding.webView.loadUrl(FEEDBACK_URL)
    } else {
      val data = StringBuilder()
      if (!StringUtils.isEmpty(openId)) {
        // openid is the only field appended without a leading separator.
        data.append("openid").append("=").append(URLEncoder.encode(openId, "UTF-8"))
      }
      if (!StringUtils.isEmpty(avatar)) {
        // Fields are joined with URL-encoded values, e.g. openId "7" and nickName "n" with avatar skipped give
        // "openid=7&nickname=n".
        data.append("&").append("avatar").append("=").append(URLEncoder.encode(avatar, "UTF-8"))
      }
      if (!StringUtils.isEmpty(nickName)) {
        data.append("&").append("nickname").append("=").append(URLEncoder.encode(nickName, "UTF-8"))
      }
      // The values are already URL-encoded, so the body is plain ASCII once it is turned into
      // bytes.
      binding.webView.postUrl(FEEDBACK_URL, data.toString().toByteArray())
    }
  }

  override fun initView() {
    binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
      override fun onLeftClick() {
        finish()
      }
    })
    binding.webView.setCommonWebViewListener(FeedBackWebListener())
    binding.webView.setWebChromeClient(object : CommonWebChromeClient() {
      override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // A request that is still pending gets a null reply before it is replaced, so the page is
        // never left waiting on an old callback.
        this@FeedBackActivity.filePathCallback?.apply {
          onReceiveValue(null)
        }
        this@FeedBackActivity.filePathCallback = filePathCallback
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        // Only the first accepted MIME type is passed to the picker; if the page gives none, any
        // type is allowed.
        if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
          i.type = fileChooserParams.acceptTypes[0]
        } else {
          i.type = "*/*"
        }
        // The pick comes back through onActivityResult under FILE_CHOOSER_RESULT_CODE.
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE)
        // Returning true tells the WebView that this code now owns filePathCallback and will call
        // it.
        return true
      }

    })
  }

  override fun initListener() {
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results for any other request code pass only through the super call.
    if (requestCode == FILE_CHOOSER_RESULT_CODE) {
      if (filePathCallback == null) {
        return
      }
      // A cancelled pick or an empty result intent becomes null, and the page then gets a null
      // reply.
      var result = if (data != null && resultCode == RESULT_OK) {
        data.data
      } else {
        null
      }
      if (result == null) {
        if (filePathCallback != null) {
          filePathCallback!!.onReceiveValue(null)
        }
        filePathCallback = null
        return
      }
      var path: String? = null
      // Document Uris are resolved by their provider authority; any other authority leaves path
      // null.
      if (DocumentsContract.isDocumentUri(this, result)) {
        //外部存储
        if ("com.android.externalstorage.documents" == result.authority) {
          val docId = DocumentsContract.getDocumentId(result)
          // For example, docId "primary:Download/a.txt" splits into type "primary" and
          // "Download/a.txt", giving the external storage directory plus "/Download/a.txt"; any
          // volume other than primary leaves path null.
          val split = docId.split(":".toRegex()).toTypedArray()
          val type = split[0]
          if ("primary".equals(type, ignoreCase = true)) {
            path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
          }
        } else if ("com.android.providers.downloads.documents" == result.authority) {
          //下载目录
          val id = DocumentsContract.getDocumentId(result)
          // A numeric download document id is looked up in public downloads; any other id is
          // resolved from the chosen Uri itself.
          val numericId = id.toLongOrNull()
          if (numericId != null) {
            // A numeric id such as 42 is appended to the public downloads Uri, and its data column
            // is read as the path.
            val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), numericId
            )
            path = UriPathUtils.getDataColumn(this@FeedBackActivity, contentUri, null, null)
          } else {
            path = UriPathUtils.getDataColumn(this@FeedBackActivity, result, null, null)
          }
        } else if ("com.android.providers.media.documents" == result.authority) {
          val docId = DocumentsContract.getDocumentId(result)
          val split = docId.split(":".toRegex()).toTypedArray()
          val type = split[0]
          var contentUri: Uri? = null
          // For example, docId "image:17" selects the Images collection and the row with _id 17;
          // any type other than image, video or audio leaves contentUri null.
          if ("image" == type) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
          } else if ("video" == type) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
          } else if ("audio" == type) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
          }
          val selection = "_id=?"
          val selectionArgs = arrayOf<String?>(split[1])
          path = UriPathUtils.getDataColumn(this@FeedBackActivity, contentUri, selection, selectionArgs)
        }
      } else if ("content".equals(result.scheme, ignoreCase = true)) {
        // A content Uri that is not a document Uri is queried directly for its data column.
        path = UriPathUtils.getDataColumn(this@FeedBackActivity, result, null, null)
      } else if ("file".equals(result.scheme, ignoreCase = true)) {
        path = result.path
      }
      // Any Uri whose path could not be resolved, including other schemes, ends as a null reply so
      // the page's request still gets an answer.
      if (TextUtils.isEmpty(path)) {
        if (filePathCallback != null) {
          filePathCallback!!.onReceiveValue(null)
        }
        filePathCallback = null
        return
      }
      // The page gets a file Uri built from the resolved path, not the Uri the picker returned.
      result = Uri.fromFile(File(path!!))
      if (filePathCallback != null) {
        filePathCallback!!.onReceiveValue(arrayOf(result))
      }
      filePathCallback = null
    }
  }

  /**
   * Holds the page's pending file request between onShowFileChooser and onActivityResult; it is
   * null when no request is waiting.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null

  companion object {
    /**
     * This value only has to match between startActivityForResult and the check in
     * onActivityResult.
     */
    private const val FILE_CHOOSER_RESULT_CODE = 1001
    private const val FEEDBACK_URL = "https://support.qq.com/product/YOUR_PRODUCT_ID"

    /**
     * Null arguments are stored as null extras, and initData treats them as empty.
     */
    fun start(context: Context, uid: String?, avatar: String?, nickname: String?) {
      val intent = Intent(context, FeedBackActivity::class.java)
      intent.putExtra("intent_extra_uid", uid)
      intent.putExtra("intent_extra_avatar", avatar)
      intent.putExtra("intent_extra_nickname", nickname)
      context.startActivity(intent)
    }
  }

  /**
   * Returns false from every decision hook and ignores every page event.
   */
  class FeedBackWebListener : WebViewListener {
    override fun shouldOverrideUrl(webView: CommonWebView, uri: Uri): Boolean {
      return false
    }

    override fun onBackPressed(webView: CommonWebView): Boolean {
      return false
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long): Boolean {
      return false
    }

    override fun shouldOverrideUrlLoading(webView: CommonWebView, uri: Uri): Boolean {
      return false
    }

    override fun onPageStartedLegacy(webView: WebView, url: String, favicon: Bitmap?) {
    }

    override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun onReceivedErrorLegacy(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun onPageFinished(webView: WebView, url: String) {
    }

    override fun onIntentLaunch(context: Context, intent: Intent?, specifiedProtocol: String?): Boolean {
      return false
    }

    override fun onPageFinishedLegacy(webView: WebView, url: String) {
    }
  }
}
