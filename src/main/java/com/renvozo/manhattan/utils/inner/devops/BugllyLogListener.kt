package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import n.i.a.a.z_2

/**
 * Key matches the one read to pre-check cbBugglyLog, default false.
 */
object BugllyLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        z_2.b().i("log_enable_buglly", isChecked, true)
    }
}
