/*
 * Pager title view that shows the selected tab in bold and the other tabs in normal weight.
 */
package com.renvozo.groupdating.widget.indicator

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class TypefaceTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    override fun onDeselected(index: Int, totalCount: Int) {
        // Uses the system default family, so any custom typeface set earlier is replaced on each
        // change.
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }
}
