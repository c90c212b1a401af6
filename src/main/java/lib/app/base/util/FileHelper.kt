package lib.app.base.util

import shared.utils.common.tools.PathUtils
import java.io.File

/** Where downloaded media are kept: the program's storage folder, one file per time stamp. */
object FileHelper {

    @JvmStatic
    fun rootPath(): String = PathUtils.getStoragePath()

    @JvmStatic
    fun newImageFile(time: Long) = File(rootPath(), "$time.jpg")

    @JvmStatic
    fun newVideoFile(time: Long) = File(rootPath(), "$time.mp4")
}
