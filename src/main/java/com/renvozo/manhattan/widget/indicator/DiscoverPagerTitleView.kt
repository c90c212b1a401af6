/*
 * Gives a simple pager title a rounded background with 20dp corners. The selected title uses the
 * basic_violet colour and the others use basic_violet_10. The text colour switches at the same
 * moment as the background.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import com.renvozo.manhattan.R
import com.noober.background.drawable.DrawableCreator
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class DiscoverPagerTitleView(context: Context?) : SimplePagerTitleView(context) {

    /**
     * Both drawables are built once for each view and reused on every selection change.
     */
    val selectedBackground: Drawable = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.basic_violet))
            .build()
    val normalBackground: Drawable = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.basic_violet_10))
            .build()


    // 未选中
    override fun onDeselected(index: Int, totalCount: Int) {
        // Only the background and text colour change. The text colours come from the inherited selectedColor
        // and normalColor fields.
        background = normalBackground
        setTextColor(normalColor)
    }

    // 选中
    override fun onSelected(index: Int, totalCount: Int) {
        // Only these two callbacks change the background, so it swaps in one step.
        background = selectedBackground
        setTextColor(selectedColor)
    }
}
