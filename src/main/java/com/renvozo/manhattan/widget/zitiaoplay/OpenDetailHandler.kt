package com.renvozo.manhattan.widget.zitiaoplay

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity

internal class OpenDetailHandler(private val view: ZitiaoPlayView) : (ConstraintLayout) -> Unit {
    /**
     * detailPosition is -1 unless set elsewhere.
     */
    override fun invoke(it: ConstraintLayout) {
        ZitiaoDetailActivity.launcher.startWithDefaults(
            view.context,
            view.conversation,
            view.fromPage,
            view.fromId,
            view.detailPosition
        )
    }
}
