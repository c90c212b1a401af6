package com.renvozo.manhattan.ui.home

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * MainActivity asks again for permissions the user refused once, without an explanation dialog.
 */
object PermissionRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
        executor.execute()
    }
}
