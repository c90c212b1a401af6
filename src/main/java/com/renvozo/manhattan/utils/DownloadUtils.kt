package com.renvozo.manhattan.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.clipboard.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.widget.dialog.DownloadProgressDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import shared.app.base.helper.DownloadCallback
import java.io.File
import java.io.IOException

/**
 * Downloads url into file behind the download progress dialog; closing the dialog cancels it. On
 * success tip (when not empty) is shown and the file handed to callback; a failure shows the
 * download-failed toast and tells callback.
 */
fun downloadFile(context: Context, fm: FragmentManager, url: String?, file: File, tip: String,
                 callback: DownloadCallback?) {
    val request = url?.toHttpRequest()
    if (request == null) {
        ToastUtils.show(R.string.base_download_failed)
        callback?.onFailed(url)
        return
    }
    val call = OkHttpClient().newCall(request)
    val dialog = DownloadProgressDialog(object : DownloadProgressDialog.DismissListener {
        override fun dismiss() = call.cancel()
    })
    dialog.show(fm, "")
    val main = Handler(Looper.getMainLooper())
    call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            main.post { finish(e.message ?: e.toString()) }
        }

        override fun onResponse(call: Call, response: Response) {
            val error = try {
                response.use {
                    if (!it.isSuccessful) it.message else {
                        file.parentFile?.mkdirs()
                        it.body!!.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }
                        null
                    }
                }
            } catch (e: IOException) {
                e.message ?: e.toString()
            }
            main.post { finish(error) }
        }

        /** A cancelled download ends silently. */
        private fun finish(error: String?) {
            if (call.isCanceled()) {
                return
            }
            dialog.dismissAllowingStateLoss()
            if (error == null) {
                if (tip.isNotEmpty()) {
                    ToastUtils.show(tip)
                }
                callback?.onSuccess(file)
            } else {
                ToastUtils.show(R.string.base_download_failed)
                callback?.onFailed(error)
            }
        }
    })
}

/**
 * Downloads a picture or video to keep: without a callback it is saved for the gallery with the
 * saved-to-album tip; with one, the file is handed on.
 */
fun downloadMedia(context: Context, fm: FragmentManager, url: String?, file: File,
                  callback: DownloadCallback? = null) {
    if (callback != null) {
        downloadFile(context, fm, url, file, "", callback)
        return
    }
    downloadFile(context, fm, url, file, StringUtils.getString(R.string.base_save_to_album_success),
            object : DownloadCallback {
                override fun onSuccess(file: File) {
                    FileUtils.notifySystemToScan(file)
                }

                override fun onFailed(msg: String?) {}
            })
}

private fun String.toHttpRequest(): Request? = try {
    Request.Builder().url(this).build()
} catch (e: IllegalArgumentException) {
    null
}
