/*
 * Restarts the conversation from its first message. endPlay(null) sends no end report, and the
 * replay is then counted for later reports.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

internal class ReplayHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        view.playedMessages.clear()
        view.adapter?.notifyDataSetChanged()
        view.endPlay(null)
        view.isPaused = false
        view.setPlayState(false)
        view.scheduleNext()
        view.replayCount += 1
    }
}
