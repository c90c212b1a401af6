/*
 * Adapts Luban's compression listener to a coroutine, resuming with the compressed file on success
 * or with null on error instead of throwing.
 */
package app.image.util

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import top.zibin.luban.OnCompressListener

class FileResultCallback(val continuation: Continuation<File?>) : OnCompressListener {
    override fun onStart() {
    }

    override fun onSuccess(index: Int, file: File) {
        continuation.resume(file)
    }

    override fun onError(index: Int, e: Throwable) {
        continuation.resume(null)
    }
}
