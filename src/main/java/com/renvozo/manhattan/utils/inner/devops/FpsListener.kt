package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import n.i.a.a.z_2

/**
 * Key matches the one read to pre-check cbFps, default false.
 */
object FpsListener: CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        z_2.b().i("devops_enable_fps", isChecked, true)
    }
}
