/*
 * Opens the detail screen for the view's current conversation, passing the source page, the source
 * id and the card position set by playWith.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity

internal class OpenDetailHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        ZitiaoDetailActivity.start(
            view.context,
            view.conversation,
            view.fromPage,
            view.fromId,
            view.detailPosition
        )
    }
}
