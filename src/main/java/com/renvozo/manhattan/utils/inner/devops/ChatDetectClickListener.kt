/*
 * Empties the module_chat_detect disk cache whenever the clear-detect-cache button is clicked.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import com.blankj.utilcode.util.CacheDiskUtils

object ChatDetectClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CacheDiskUtils.getInstance("module_chat_detect").clear()
    }
}
