/*
 * Stores the teemo log checkbox state under its flag key, written synchronously because
 * SPUtils.put gets true as its commit argument.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils

object TeemoLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SPUtils.getInstance().put("log_enable_meitu_teemo", isChecked, true)
    }
}
