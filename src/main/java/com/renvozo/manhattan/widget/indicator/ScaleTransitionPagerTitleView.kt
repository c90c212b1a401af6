/*
 * Pager title that blends its text colour and scales its size as a page scroll moves toward it or
 * away from it. A title at rest off-page sits at minScale, and a fully entered one sits at 1.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    /**
     * Scale of an unselected title; 1 would mean no shrinking.
     */
    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor)) // 实现颜色渐变
        // Linear blend: with minScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 × 0.4 =
        // 0.85.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor)) // 实现颜色渐变
        // The reverse of onEnter: shrinks from 1 to minScale as leavePercent rises.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
    }
}
