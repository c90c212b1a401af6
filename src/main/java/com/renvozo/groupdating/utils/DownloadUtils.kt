/*
 * Runs one HTTP GET with a new OkHttp client off the main thread, copies a 2xx body into the
 * target file and, back on the main thread, calls the callback only when that copy finished.
 */
package com.renvozo.groupdating.utils

import app.download.permission.IoDispatchers
import app.download.permission.TransferCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads url into file on the IO pool and hands the file to callback on the main thread; a
 * failed download hands nothing.
 */
fun singleDownload(url: String, file: File, callback: TransferCallback?) {
    // Launching on Main is what puts the callback on the main thread; only the withContext block
    // runs on the IO dispatcher.
    CoroutineScope(Dispatchers.Main).launch {
        val done = withContext(IoDispatchers.ioDispatcher) {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
                    if (it.isSuccessful) {
                        file.parentFile?.mkdirs()
                        it.body!!.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }
                    }
                    it.isSuccessful
                }
            } catch (e: IOException) {
                false
            } catch (e: IllegalArgumentException) {
                // OkHttp's url() throws IllegalArgumentException for a URL it cannot parse, so a
                // malformed url fails quietly, like a network error.
                false
            }
        }
        if (done) {
            callback?.onFileSelected(file)
        }
    }
}
