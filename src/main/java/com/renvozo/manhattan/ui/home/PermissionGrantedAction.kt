package com.renvozo.manhattan.ui.home

import android.app.Activity
import com.yanzhenjie.permission.Action

/**
 * MainActivity's permissions granted: the shell goes on as it is; nothing waits for the grant.
 */
class PermissionGrantedAction(private val activity: Activity) : Action<List<String>> {
    override fun onAction(data: List<String>) {
    }
}
