/*
 * Stores the checkbox state under the log_enable_buglly key, written synchronously because
 * SPUtils.put gets true as its commit argument.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils

object BugllyLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SPUtils.getInstance().put("log_enable_buglly", isChecked, true)
    }
}
