/*
 * Click on the pause view: puts the play view into its paused state.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

internal class PauseClickHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        view.setPlayState(true)
    }
}
