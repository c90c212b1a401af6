/*
 * Click on the play view: takes the play view out of pause and resumes.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.view.View

internal class PlayClickHandler(private val view: ZitiaoPlayView) : (View) -> Unit {
    override fun invoke(it: View) {
        view.setPlayState(false)
    }
}
