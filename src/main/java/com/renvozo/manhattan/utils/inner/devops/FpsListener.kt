/*
 * Stores the FPS checkbox state under devops_enable_fps, written synchronously because SPUtils.put
 * gets true as its commit argument.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils

object FpsListener: CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SPUtils.getInstance().put("devops_enable_fps", isChecked, true)
    }
}
