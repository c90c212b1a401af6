package app.image.util

import app.modules.image.core.FileDownloadCallback
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FileResultCallback(val continuation: Continuation<File?>) : FileDownloadCallback {
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        continuation.resume(file)
    }

    /**
     * Errors resume with null rather than throwing, so the suspended caller must check for null.
     */
    override fun onError(e: Throwable) {
        continuation.resume(null)
    }
}
