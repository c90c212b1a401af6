package com.renvozo.manhattan.utils.inner.devops

import android.widget.CompoundButton
import n.i.a.a.z_2

/**
 * Key matches the one read to pre-check cbPushLog; case matters.
 */
object PushLogListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        z_2.b().i("LOG_ENABLE_MEITU_PUSH", isChecked, true)
    }
}
