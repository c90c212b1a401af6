/*
 * Stores the OkHttp log checkbox state under log_enable_okhttp_trace, written synchronously
 * because SPUtils.put gets true as its commit argument.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils

object OkHttpLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SPUtils.getInstance().put("log_enable_okhttp_trace", isChecked, true)
    }
}
