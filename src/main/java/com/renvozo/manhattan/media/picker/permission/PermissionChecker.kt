package com.renvozo.manhattan.media.picker.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Whether the app holds the external storage permission that the picker and the lists need.
 */
object PermissionChecker {

    @JvmStatic
    fun isGranted(): Boolean = ContextCompat.checkSelfPermission(
        Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
}
