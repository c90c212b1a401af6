package common.util

/**
 * The app's base folder for the files it keeps: the external app files folder, or the internal
 * one when there is no external storage.
 */
object PathUtils {

    fun getBasePath(): String =
        com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath()
            .ifEmpty { com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath() }
}
