package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import n.i.a.a.e

/**
 * Same pattern as the chat and draft listeners; only the module name differs.
 */
object UploadClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        e.c("module_upload").a()
    }
}
