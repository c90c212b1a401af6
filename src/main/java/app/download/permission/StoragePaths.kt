package app.download.permission

import android.os.Environment
import android.text.TextUtils
import java.io.File

object StoragePaths {

    /**
     * Computed once when the object loads; empty when the check fails, so callers must allow an
     * empty path.
     */
    private val externalDCIMPath: String =
        if (i.g.a.a.l0.g()) {
            i.g.a.a.q_2.a(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
        } else {
            ""
        }

    /**
     * 创建临时文件
     */
    fun createTempFile(name: Any, suffix: String = "png"): File {
        // For name "a1" and the default suffix this gives <cache>/temp/a1.png.
        return File(
            buildString {
                append(getCachePath()).append(File.separator).append("temp")
                    .also { i.g.a.a.k_2.c(i.g.a.a.k_2.f(it.toString())) }
            }
            .plus(File.separator)
            .plus(name)
            .plus('.')
            .plus(suffix)
        )
    }

    fun getCachePath(): String {
        var cachePath = i.g.a.a.q_2.b()
        // Falls back to a second cache path when the first is null or empty.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = i.g.a.a.q_2.c()
        }

        return cachePath
    }
}
