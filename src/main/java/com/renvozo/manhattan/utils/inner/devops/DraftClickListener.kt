/*
 * Clears the module_draft disk cache, then posts an EventXtoolDraftStatus with a null argument on
 * the default EventBus for its subscribers.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import com.renvozo.manhattan.model.event.EventXtoolDraftStatus
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.CacheDiskUtils

object DraftClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CacheDiskUtils.getInstance("module_draft").clear()
        // Runs only after the CacheDiskUtils.getInstance("module_draft").clear() call returns.
        EventBus.getDefault().post(EventXtoolDraftStatus(null))
    }
}
