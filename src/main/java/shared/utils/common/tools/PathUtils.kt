package shared.utils.common.tools

import com.blankj.utilcode.util.Utils

/** Where the program keeps its own files. */
object PathUtils {

    /** The app's external files folder, or its internal one when no external storage is mounted. */
    @JvmStatic
    fun getStoragePath(): String =
            (Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir).absolutePath
}
