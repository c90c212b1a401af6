/*
 * Makes a small title view for a pager indicator: it inflates a layout holding one TextView and
 * gives it the selected or normal text colour and background. Selection and deselection switch
 * state at once. Width, height and text size reach the TextView only through applyLayoutParams.
 * init runs it once with the defaults, so changing those properties afterwards needs another call.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 日历缩小视图的切换指标
 */
class CalendarShrinkTitleView(context: Context) : FrameLayout(context), IPagerTitleView {

    /**
     * Null by default, so selecting before a drawable is set clears the title's background.
     */
    var selectedDrawable: Drawable? = null

    var normalDrawable: Drawable? = null

    /**
     * ARGB ints: opaque white when selected, opaque 0x333333 otherwise.
     */
    var selectedTextColor: Int = 0xffffffff.toInt()
    var normalTextColor: Int = 0xff333333.toInt()

    /**
     * Given to TextView.textSize, which reads the value as sp.
     */
    var titleSize = 18

    /**
     * Pixels converted from 26dp; like titleSize, they take effect only when applyLayoutParams
     * runs.
     */
    var viewWidth = SizeUtils.dp2px(26f)
    var viewHeight = SizeUtils.dp2px(26f)

    var tvTitle: TextView? = null

    init {
        // Attaches the inflated layout to this FrameLayout, so tvTitle is non-null only if that
        // layout contains tv_title.
        LayoutInflater.from(context).inflate(R.layout.view_calendar_shrink_title, this)
        tvTitle = findViewById(R.id.tv_title)
        applyLayoutParams()
    }

    // 选中
    override fun onSelected(index: Int, totalCount: Int) {
        tvTitle?.setTextColor(selectedTextColor)
        tvTitle?.background = selectedDrawable
    }

    // 未选中
    override fun onDeselected(index: Int, totalCount: Int) {
        tvTitle?.setTextColor(normalTextColor)
        tvTitle?.background = normalDrawable
    }

    /**
     * Left empty, so the state switches at once in onSelected and onDeselected with no gradual transition.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }


    /**
     * 修改布局参数
     */
    fun applyLayoutParams() {
        // Reuses the params the TextView got from inflation; assigning them back requests a new
        // layout pass.
        val lp = tvTitle?.layoutParams
        lp?.width = viewWidth
        lp?.height = viewHeight
        tvTitle?.layoutParams = lp
        tvTitle?.textSize = titleSize.toFloat()
    }

    fun setTitle(title: String) {
        tvTitle?.text = title
    }

}
