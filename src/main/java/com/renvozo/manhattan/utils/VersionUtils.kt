package com.renvozo.manhattan.utils

import com.blankj.utilcode.util.AppUtils

object VersionUtils {
    /** True when the server's version code is above the installed one. */
    fun isNewVersion(versionCode: Int): Boolean = versionCode > AppUtils.getAppVersionCode()
}
