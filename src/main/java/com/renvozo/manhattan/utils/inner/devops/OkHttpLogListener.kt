package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import n.i.a.a.z_2

/**
 * The box's initial state comes from DevOpsConfig.isOkhttpLogEnabled(), not this key.
 */
object OkHttpLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        z_2.b().i("log_enable_okhttp_trace", isChecked, true)
    }
}
