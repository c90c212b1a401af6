/*
 * Builds paths under the app cache, preferring the external app cache and falling back to the
 * internal one, and creates the temp and compress folders when they are needed.
 */
package app.download.permission

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SDCardUtils
import android.os.Environment
import android.text.TextUtils
import java.io.File

object StoragePaths {

    /**
     * Empty when external storage is not available; the value is fixed once, when the object is
     * first initialised.
     */
    private val externalDCIMPath: String =
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        } else {
            ""
        }

    /**
     * 创建临时文件
     */
    fun createTempFile(name: Any, suffix: String = "png"): File {
        // Returns <cache>/temp/<name>.<suffix>, e.g. name 42 gives .../temp/42.png; only the
        // folder is created, not the file itself.
        return File(
            buildString {
                append(getCachePath()).append(File.separator).append("temp")
                    .also { FileUtils.createOrExistsDir(FileUtils.getFileByPath(it.toString())) }
            }
            .plus(File.separator)
            .plus(name)
            .plus('.')
            .plus(suffix)
        )
    }

    /** Where compressed images go: <cache>/compress, made when missing. */
    fun getCompressDir(): String =
        (getCachePath() + File.separator + "compress").also { FileUtils.createOrExistsDir(it) }

    fun getCachePath(): String {
        var cachePath = PathUtils.getExternalAppCachePath()
        // A null or empty external path falls back to the internal cache directory.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = PathUtils.getInternalAppCachePath()
        }

        return cachePath
    }
}
