package shared.app.base.helper

import java.io.File

/** The end of a file download: the file, or why it failed. */
interface DownloadCallback {
    fun onSuccess(file: File)

    fun onFailed(msg: String?)
}
