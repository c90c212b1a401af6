/*
 * Pager tab title that grows and shrinks with the page scroll. onEnter scales it from mMinScale up
 * to full size as enterPercent goes from 0 to 1, and onLeave reverses that, so the tab being
 * scrolled to ends largest.
 */
package com.renvozo.manhattan.kt.view.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import r.a.a.a.e.a

class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    private var mMinScale = 0.75f
    fun getMinScale(): Float {
        return mMinScale
    }

    fun setMinScale(minScale: Float) {
        mMinScale = minScale
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(a.a(enterPercent, d, c)) // 实现颜色渐变
        // With the default 0.75, an enterPercent of 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
        scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
        scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(a.a(leavePercent, c, d)) // 实现颜色渐变
        // Mirror of onEnter: leavePercent 0 keeps 1.0 and leavePercent 1 reaches mMinScale.
        scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
        scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
    }
}
