@file:JvmName("ViewClickExt")

package com.renvozo.groupdating.libcore.ext

import android.view.View
import app.view.ClickTrigger
import com.renvozo.groupdating.libcore.R

/**
 * Click listener that ignores clicks coming within time milliseconds of the last one it let
 * through.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickWithTrigger(time: Long = 300, block: (T) -> Unit) {
    setTag(R.id.triggerDelayKey, time)
    setOnClickListener(ClickTrigger(this) { block(it as T) })
}
