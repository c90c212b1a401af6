/*
 * A pager tab for a calendar strip that shows a title and subtitle over a rounded colored
 * background. The public color, size and radius fields hold defaults. applyStyle reads them to
 * size the root layout, set text sizes and build the two background drawables. applyStyle runs
 * once during construction, so a field changed later takes effect only after applyStyle is called
 * again.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewCalendarExpandTitleBinding
import com.noober.background.drawable.DrawableCreator
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * onDeselected and onSelected set the normal and selected look; onEnter and onLeave ignore swipe progress, so the switch
 * is instant.
 */
class CalendarExpandTitleView(context: Context) : FrameLayout(context), IPagerTitleView {

    var selectedTextColor = 0xFFFFFFFF.toInt()

    var normalTextColor = 0xFF333333.toInt()

    var selectedBackgroundColor = 0xFF9798FF.toInt()

    var normalBackgroundColor = 0xFFFFFFFF.toInt()

    /**
     * In pixels, converted from 10dp when the view is built, and used as the corner radius of both
     * backgrounds.
     */
    var backgroundRadius = SizeUtils.dp2px(10f)

    /**
     * Passed to setTextSize(float), which treats the value as sp. titleSize and subtitleSize
     * therefore mean 18sp and 10sp.
     */
    var titleSize = 18

    var subtitleSize = 10

    /**
     * viewWidth and viewHeight are pixel sizes written into rootLayout's layout params by
     * applyStyle.
     */
    var viewWidth = SizeUtils.dp2px(52f)

    var viewHeight = SizeUtils.dp2px(50f)

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout. It is
     * declared above the init block because initializers run in order, and applyStyle needs it
     * set.
     */
    private var binding: ViewCalendarExpandTitleBinding? =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.view_calendar_expand_title,
                    this,
                    true
            )

    init {
        applyStyle()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        binding?.titleText?.setTextColor(normalTextColor)
        binding?.subtitleText?.setTextColor(normalTextColor)
        binding?.bgImage?.background = normalDrawable
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onSelected(index: Int, totalCount: Int) {
        binding?.titleText?.setTextColor(selectedTextColor)
        binding?.subtitleText?.setTextColor(selectedTextColor)
        binding?.bgImage?.background = selectedDrawable
    }

    fun applyStyle() {
        // If rootLayout has no layout params, the size step is skipped and only the text sizes and
        // drawables are applied.
        val layoutParams = binding?.rootLayout?.layoutParams

        layoutParams?.width = viewWidth
        layoutParams?.height = viewHeight

        binding?.rootLayout?.layoutParams = layoutParams

        binding?.titleText?.setTextSize(titleSize.toFloat())
        binding?.subtitleText?.setTextSize(subtitleSize.toFloat())

        // 设置背景
        selectedDrawable =
                DrawableCreator.Builder()
                        .setCornersRadius(backgroundRadius.toFloat())
                        .setSolidColor(selectedBackgroundColor)
                        .build()

        normalDrawable =
                DrawableCreator.Builder()
                        .setCornersRadius(backgroundRadius.toFloat())
                        .setSolidColor(normalBackgroundColor)
                        .build()
    }

    fun setSubTitle(subtitle: String) {
        binding?.subtitleText?.text = subtitle
    }

    fun setTitle(title: String) {
        binding?.titleText?.text = title
    }

    /**
     * Assigned only in applyStyle. onSelected and onDeselected depend on applyStyle having run,
     * which init makes sure of.
     */
    private lateinit var normalDrawable: Drawable

    private lateinit var selectedDrawable: Drawable
}
