package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import n.i.a.a.e

/**
 * Same pattern as the draft and upload listeners; only the module name differs.
 */
object ChatDetectClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        e.c("module_chat_detect").a()
    }
}
