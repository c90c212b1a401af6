package com.renvozo.manhattan.ui.home

import android.app.Activity
import app.clipboard.ToastUtils2
import com.renvozo.manhattan.R

/**
 * MainActivity's permissions refused: the user is told; the shell stays usable.
 */
class PermissionDeniedAction(private val activity: Activity) : com.yanzhenjie.permission.Action<List<String>> {
    override fun onAction(data: List<String>) {
        ToastUtils2.show(R.string.permission_tips)
    }
}
