package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import com.renvozo.manhattan.model.event.EventXtoolDraftStatus
import f0.e.a.c
import n.i.a.a.e

object DraftClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        e.c("module_draft").a()
        // Runs only after the e.c("module_draft").a() call returns.
        c.b().f(EventXtoolDraftStatus(null))
    }
}
