package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import n.i.a.a.z_2

/**
 * Key matches the one read to pre-check cbTeemoLog, default false.
 */
object TeemoLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        z_2.b().i("log_enable_meitu_teemo", isChecked, true)
    }
}
