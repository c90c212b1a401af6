/*
 * Click listener that drops clicks arriving too soon after the last accepted one. It stores that
 * time, and an optional delay, as tags on the view.
 */
package app.view

import android.view.View
import com.renvozo.groupdating.libcore.R

class ClickTrigger(private val view: View, private val block: (View) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastTime: Long = if (view.getTag(R.id.triggerLastTimeKey) != null) {
            view.getTag(R.id.triggerLastTimeKey) as Long
        } else {
            0L
        }
        val delay: Long = if (view.getTag(R.id.triggerDelayKey) != null) {
            view.getTag(R.id.triggerDelayKey) as Long
        } else {
            300L
        }
        var shouldTrigger = false
        // Example with the 300 ms default: last accepted at 1000, so a click at 1200 is dropped
        // and one at 1300 runs and stores 1300.
        if (currentTime - lastTime >= delay) {
            shouldTrigger = true
            view.setTag(R.id.triggerLastTimeKey, currentTime)
        }
        if (shouldTrigger) {
            block(v as View)
        }
    }
}
