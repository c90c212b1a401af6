package com.renvozo.manhattan.ui.home

import android.app.Activity
import app.clipboard.ToastUtils
import com.renvozo.manhattan.R

/**
 * MainActivity's permissions refused: the user is told; the shell stays usable.
 */
class PermissionDeniedAction(private val activity: Activity) : com.yanzhenjie.permission.Action<List<String>> {
    override fun onAction(data: List<String>) {
        ToastUtils.show(R.string.permission_tips)
    }
}
