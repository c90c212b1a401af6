package app.core.main.utils.devops

import android.os.Build

/**
 * The device line of the manhattan debug panel's version row.
 */
object BuildInfo {

    fun getDetail(): String = "${Build.MANUFACTURER} ${Build.MODEL} - Android ${Build.VERSION.RELEASE}"
}
