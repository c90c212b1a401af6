/*
 * Pager title that keeps the inherited colour transition during scrolling and switches the weight
 * between bold and normal only when it is selected or deselected.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class TypefaceTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    // 选中时加粗
    override fun onSelected(index: Int, totalCount: Int) {
        // Takes the default typeface family, so any custom font set earlier is replaced.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    // 未选中时恢复常规字体
    override fun onDeselected(index: Int, totalCount: Int) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }
}
