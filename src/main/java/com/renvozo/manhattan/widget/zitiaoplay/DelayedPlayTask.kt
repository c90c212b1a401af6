package com.renvozo.manhattan.widget.zitiaoplay

/**
 * Runs shortly after the last message is shown: the list scrolls to its end so that message is in view.
 */
internal class DelayedPlayTask(private val view: ZitiaoPlayView) : Runnable {
    override fun run() {
        val count = view.adapter?.itemCount ?: return
        if (count > 0) {
            view.binding?.recyclerView?.scrollToPosition(count - 1)
        }
    }
}
