/*
 * Wraps another TransferCallback so that a chosen file is first registered with the media scanner.
 * A GIF gets a .gif extension, then a scan broadcast is sent for the file if it exists, and only
 * then does the wrapped callback get the final file. Tags pass straight through, index updates are
 * dropped, and the wrapped callback may be null.
 */
package app.download.permission

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import java.io.File

class MediaScanCallback(private val wrappedCallback: TransferCallback?) : TransferCallback() {

    override fun onFileSelected(target: File) {
        var t = target
        val originalDir = t.parent
        if (ImageUtils.getImageType(t) == ImageUtils.ImageType.TYPE_GIF && originalDir != null) {
            var renamed = false
            val newName = t.nameWithoutExtension + ".gif"

            // Give the GIF file a .gif extension; an already fitting name counts as renamed
            if (t.exists() && !StringUtils.isSpace(newName)) {
                // If a file with the new name already exists, the rename is skipped and the old
                // name kept; e.g. photo.tmp becomes photo.gif only when photo.gif is free.
                renamed = if (newName == t.name) true
                else File(t.parent + File.separator + newName).let {
                    !it.exists() && t.renameTo(it)
                }
            }
            if (renamed) {
                t = File("$originalDir${File.separator}$newName")
            }
        }
        val targetFile = t
        if (targetFile.exists()) {
            Utils.getApp().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = Uri.parse("file://${targetFile.absolutePath}") })
        }

        wrappedCallback?.onFileSelected(targetFile)
    }

    override fun onIndex(index: Int) {
        // Do nothing
    }

    override fun onTag(tag: String?) {
        wrappedCallback?.onTag(tag)
    }
}
