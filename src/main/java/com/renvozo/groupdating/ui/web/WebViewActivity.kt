/*
 * Shows a web page inside an activity and relays file picks from the page back to it. The
 * companion start helper packs a URL, optional query parameters and a title into the intent.
 * initView reads them back and installs the title bar, chrome client and view client, and initData
 * appends the parameters to the URL and loads it. File requests from the page all end in
 * onActivityResult. Request 1001 is this activity's own chooser, whose callback is kept in
 * filePathCallback. Requests 693, 694, 680 and 681 are answered through state held on the web
 * view's chrome client. Pause and resume are passed on to the web view.
 */
package com.renvozo.groupdating.ui.web

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityWebViewBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.widget.CommonTitleBar
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript
import webview.client.CommonWebChromeClient
import webview.client.CommonWebViewClient
import app.webview.script.OpenCameraTask
import app.webcallback.WebPageLogEventHandler
import app.webh5.modular.WebUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.media.file.util.UriPathUtils
import java.io.File

class WebViewActivity : BaseVMActivity<ActivityWebViewBinding>(R.layout.activity_web_view) {

    var intentTitle: String? = null
    /**
     * Assigned in initView and read by initData, so initView has to run first or the lateinit
     * access throws.
     */
    lateinit var intentParamsUrl: String
    /**
     * Extra query parameters for the loaded URL; null when the caller passed none.
     */
    var urlParams: HashMap<String, String>? = null


    /**
     * Pending callback from the page's latest file chooser (request 1001). Every path in
     * onActivityResult that answers it also resets it to null, so each callback receives a value
     * at most once.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The URL actually loaded, with all of urlParams already appended as query parameters.
     */
    var currentUrl: String? = null

    companion object {
        /**
         * The extra keys must match the ones initView reads, spelling included. params goes in as
         * a Serializable extra because HashMap is serializable.
         */
        fun start(context: Context, url: String, params: HashMap<String, String>? = null, title: String? = null) {
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("intent_tittle", title)
            i.putExtra("intent_url", url)
            i.putExtra("intent_url_params", params)
            context.startActivity(i)
        }
    }

    override fun initView() {
        intentTitle = intent.getStringExtra("intent_tittle")
        intentParamsUrl = intent.getStringExtra("intent_url")
        // Unchecked cast. A missing extra yields null, which initData treats as no parameters.
        urlParams =
            intent.getSerializableExtra("intent_url_params") as HashMap<String, String>?

        binding.titleBar.setMiddleText(intentTitle)

        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })
        binding.webView.setWebChromeClient(object : CommonWebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // A chooser that is still open is first answered with null. The earlier request is
                // then closed with no file instead of being replaced unanswered.
                this@WebViewActivity.filePathCallback?.run { onReceiveValue(null) }
                this@WebViewActivity.filePathCallback = filePathCallback
                startActivityForResult(
                    Intent.createChooser(
                        Intent(Intent.ACTION_GET_CONTENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            val acceptTypes = fileChooserParams?.acceptTypes
                            if (acceptTypes != null && acceptTypes.isNotEmpty()) {
                                if (TextUtils.isEmpty(acceptTypes[0])) {
                                    type = "image/*"
                                } else {
                                    type = acceptTypes[0]
                                }
                            } else {
                                type = "*/*"
                            }
                        }, "File Chooser"
                    ),
                    1001
                )
                // Returning true tells the WebView the app owns this chooser and will answer
                // filePathCallback itself.
                return true
            }
        })

        binding.webView.setWebViewClient(object : CommonWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (!TextUtils.isEmpty(url)) {
                    val uri = Uri.parse(url)
                    // URLs with this scheme go to the system as an ACTION_VIEW intent and return
                    // true, so the web view never tries to load them. Every other URL, and any
                    // null or empty one, goes to the default handling.
                    if (uri.scheme == "manhattan") {
                        // 跳转到回能点击的链接
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        binding.webView.setWebPageLogEventListener(WebPageLogEventHandler())
    }

    override fun initData() {
        // appendQueryParameter encodes each key and value and keeps any query already on the base
        // URL. A base with a=1 plus params {b=2} gives a=1&b=2. HashMap iteration order is not
        // fixed, so appended pairs may come in any order.
        var builder = Uri.parse(intentParamsUrl).buildUpon()
        // 把参数加入到url里面
        urlParams?.forEach {
            builder = builder.appendQueryParameter(it.key, it.value)
        }

        val realUrl = builder.build().toString()
        currentUrl = realUrl


        // 加载url
        binding.webView.loadUrl(currentUrl)
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 对相机和选择本地特殊处理
        val webView = binding.webView
        // Requests 693, 694, 680 and 681 rely on uploadMessage, uploadMessageArray,
        // cameraImagePath and webView read from this chrome client. When it is null, only the
        // request 1001 block below runs.
        val commonWebChromeClient = webView.webChromeClient
        commonWebChromeClient?.let {
            WebUtils.logVerbose("CommonWebView", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode)
            // Single-URI callback. It is handled only when a callback is pending, so a stray
            // result with this code is ignored.
            if (requestCode == 693) {
                if (it.uploadMessage != null) {
                    if (resultCode == RESULT_OK) {
                        var result: Uri? = data?.data
                        val imagePath = it.cameraImagePath
                        // A successful result without a data URI falls back to the camera image
                        // path, if that file exists. The file is then handed to
                        // WebUtils.scanMediaFile and passed on as a file URI. Otherwise result
                        // stays null.
                        if (result == null && imagePath != null) {
                            val imageFile = File(imagePath)
                            if (imageFile.exists()) {
                                result = Uri.fromFile(imageFile)
                                WebUtils.scanMediaFile(imagePath)
                            }
                        }
                        // A failure inside the page's callback is logged and swallowed, so the
                        // cleanup below still runs.
                        try {
                            it.uploadMessage?.onReceiveValue(result)
                        } catch (e: Exception) {
                            WebUtils.logDebug("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure")
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            it.uploadMessage?.onReceiveValue(null)
                        } catch (e: Exception) {
                            WebUtils.logDebug("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure")
                            e.printStackTrace()
                        }
                    }
                    // Clearing both fields keeps a later result from reusing this callback or a
                    // stale camera image path.
                    it.uploadMessage = null
                    it.cameraImagePath = null //释放缓存
                }
            } else if (requestCode == 694) {
                // Same flow as request 693, but the callback takes an array of URIs.
                if (it.uploadMessageArray != null) {
                    if (resultCode == RESULT_OK) {
                        var result: Uri? = data?.data
                        val imagePath = it.cameraImagePath
                        if (result == null && imagePath != null) {
                            val imageFile = File(imagePath)
                            if (imageFile.exists()) {
                                result = Uri.fromFile(imageFile)
                                WebUtils.scanMediaFile(imagePath)
                            }
                        }
                        try {
                            // A found URI is sent as a one-element array. No URI sends an empty
                            // array rather than null.
                            if (result != null) {
                                it.uploadMessageArray?.onReceiveValue(arrayOf(result))
                            } else {
                                it.uploadMessageArray?.onReceiveValue(arrayOf())
                            }
                        } catch (e: Exception) {
                            WebUtils.logDebug("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure")
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            it.uploadMessageArray?.onReceiveValue(arrayOf())
                        } catch (e: Exception) {
                            WebUtils.logDebug("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure")
                            e.printStackTrace()
                        }
                    }
                    it.uploadMessageArray = null
                    it.cameraImagePath = null // 释放缓存
                }
            } else if (requestCode == 680) { // 用户点击普通的拍照
                if (resultCode == RESULT_OK) {
                    // Runs only on RESULT_OK; a cancelled result does nothing here.
                    // executeOnExecutor puts the task on AsyncTask's shared pool instead of the
                    // default serial executor.
                    OpenCameraTask(null, it.webView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            } else if (requestCode == 681) { // 特殊书写的本地照片，使用独立的requestCode
                if (resultCode == RESULT_OK && data != null) {
                    // The image path is resolved from the returned URI. Only the first matching
                    // branch of the when applies, and the URI must have a non-empty scheme.
                    var imgPath: String? = null
                    val webViewIt: CommonWebView = it.webView
                    val dataUri: Uri? = data.data
                    var cursor: Cursor? = null
                    val localContext: Context = webViewIt.context

                    if (dataUri != null) {
                        val scheme = dataUri.scheme
                        if (!TextUtils.isEmpty(scheme)) {
                            when {
                                dataUri.toString().startsWith("content://com.android.providers") -> {
                                    try {
                                        // Keeps what follows the last '%' and then what follows
                                        // the last 'A'. A URI ending in image%3A42 gives 3A42,
                                        // then 42. With no '%', lastIndexOf returns -1 and the
                                        // whole string is kept for the second step.
                                        val id: String = dataUri.toString().run {
                                            substring(lastIndexOf("%") + 1, length)
                                        }.run {
                                            substring(lastIndexOf("A") + 1, length)
                                        }
                                        cursor = localContext.contentResolver.query(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ?", arrayOf(id), null
                                        )
                                        val columnIndex: Int = cursor!!.getColumnIndex("_data")
                                        // When several rows match, the last row's path wins. No
                                        // rows leave imgPath null.
                                        while (cursor!!.moveToNext()) {
                                            imgPath = cursor!!.getString(columnIndex)
                                        }
                                    } catch (e: Exception) {
                                        // Any query or cursor failure is only printed. imgPath
                                        // keeps whatever it held before, and cursor is still
                                        // closed in finally.
                                        e.printStackTrace()
                                    } finally {
                                        cursor?.let {
                                            cursor!!.close()
                                        }
                                    }
                                }
                                "file".equals(scheme) -> {
                                    val imgPathSplit = dataUri.toString()
                                    // Only the part after the "file://" prefix (7 characters) is
                                    // kept; shorter strings leave imgPath null.
                                    if (imgPathSplit.length > 7) {
                                        imgPath = imgPathSplit.substring(7)
                                    }
                                }
                                dataUri.toString().startsWith("content://media") -> {
                                    // Asks the media provider for the DATA column of this exact
                                    // URI.
                                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                                    try {
                                        cursor = localContext.contentResolver.query(dataUri, projection, null, null, null)
                                        if (cursor != null) {
                                            val columnIndex: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                            cursor!!.moveToFirst()
                                            // An empty result gives null. A provider that returns
                                            // no cursor falls back to the URI's own path, and any
                                            // throwable also gives null.
                                            imgPath = if (cursor!!.count == 0) null else cursor!!.getString(columnIndex)
                                        } else {
                                            imgPath = dataUri.path
                                        }
                                    } catch (e: Throwable) {
                                        imgPath = null
                                    } finally {
                                        if (cursor != null && !cursor!!.isClosed) {
                                            cursor!!.close()
                                        }
                                    }
                                }
                                dataUri!!.host.equals("com.miui.gallery.open") -> {
                                    // For this host, the path itself is used with every "/raw/"
                                    // segment removed.
                                    imgPath = dataUri!!.path!!.replace("/raw/", "")
                                }
                            }
                        }
                    }
                    // Called on every successful result, even when no branch found a path and
                    // imgPath is still null.
                    MTCommandOpenAlbumScript.loadUrlsInBackground(webViewIt, imgPath)
                }
            }
        }

        // Handled separately from the chrome-client requests above. It returns early when no
        // chooser from this activity is pending.
        if (requestCode == 1001) {
            if (filePathCallback == null) {
                return
            }
            var results: Uri? = null

            // Check that the response is a good one
            if (null != data && resultCode == RESULT_OK) {
                // get selected uri
                results = data.data;
            }

            // A cancelled pick, or one with no data URI, answers the page with null.
            if (results == null) {
                filePathCallback?.onReceiveValue(null);
                filePathCallback = null;
            } else {
                var realPath: String? = null
                // Document URIs are mapped to a filesystem path according to their provider
                // authority.
                if (DocumentsContract.isDocumentUri(this, results)) {
                    if ("com.android.externalstorage.documents".equals(results.authority)) {
                        // A document id of "primary:Download/a.pdf" splits into "primary" and
                        // "Download/a.pdf". That gives the external storage directory plus
                        // "/Download/a.pdf". Non-primary volumes leave realPath null.
                        val docId = DocumentsContract.getDocumentId(results)
                        val split = docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        if ("primary".equals(type, ignoreCase = true)) {
                            realPath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }
                    } else if ("com.android.providers.downloads.documents".equals(results.authority)) {
                        val id = DocumentsContract.getDocumentId(results)
                        // Download ids that do not parse as a number are skipped, which leaves
                        // realPath null.
                        val numericId = id.toLongOrNull()
                        if (numericId != null) {
                            val contentUri =
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), numericId)
                            realPath = UriPathUtils.getDataColumn(this, contentUri, null, null)
                        }
                    } else if ("com.android.providers.media.documents".equals(results.authority)) {
                        // An id of "image:42" queries the images table for _id 42. Types other
                        // than image, video or audio leave contentUri null.
                        val docId = DocumentsContract.getDocumentId(results)
                        val split = docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        var contentUri: Uri? = null
                        if ("image" == type) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else if ("video" == type) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        } else if ("audio" == type) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        val selection = "_id=?"
                        val selectionArgs = arrayOf<String?>(split[1])
                        realPath = UriPathUtils.getDataColumn(this, contentUri, selection, selectionArgs)
                    }
                } // MediaStore (and general)
                else if ("content".equals(results.scheme, ignoreCase = true)) {
                    realPath = UriPathUtils.getDataColumn(this, results, null, null)
                } // File
                else if ("file".equals(results.scheme, ignoreCase = true)) {
                    realPath = results.path
                }

                // An unresolved path answers with null. A resolved one is sent to the page as a
                // file URI built from that path, not as the picked URI.
                if (TextUtils.isEmpty(realPath)) {
                    filePathCallback?.onReceiveValue(null);
                    filePathCallback = null;
                } else {
                    val finalRealPath = Uri.fromFile(File(realPath!!));
                    filePathCallback?.onReceiveValue(arrayOf(finalRealPath));
                    filePathCallback = null;
                }


            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the base teardown. It uses the window to clear the input method's leftover
        // references to this activity's views.
        KeyboardUtils.fixSoftInputLeaks(window)
    }

    override fun onPause() {
        super.onPause()
        // Forwarding the lifecycle lets the WebView pause page activity while the activity is in
        // the background. onResume restarts it.
        binding.webView?.let {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView?.let {
            it.onResume()
        }
    }

}
