package com.renvozo.manhattan.widget.zitiaoplay

import androidx.constraintlayout.widget.ConstraintLayout

internal class PlayClickHandler(private val view: ZitiaoPlayView) : (ConstraintLayout) -> Unit {
    /**
     * Clears isPaused, then restarts music and the scheduling.
     */
    override fun invoke(it: ConstraintLayout) {
        view.setPlayState(false)
    }
}
