/*
 * Builds the MagicIndicator tab strip for ProfileFragment's ViewPager2. Each index gets a
 * colour-transition title taken from the fragment's pageTitles, and one violet line indicator
 * serves the whole strip.
 */
package com.renvozo.manhattan.ui.user.profile

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvozo.manhattan.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tab titles of the own profile pager (works, likes, marks), one per page that has a title; a tap
 * turns the pager.
 */
class ProfileNavigatorAdapter(private val fragment: ProfileFragment, private val pager: ViewPager2) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // Counts only indexes that have both a title and a page, so getTitleView never reads past
        // pageTitles and a tap never targets a missing page. For example, 3 titles and 2 pages
        // give 2 tabs, and with no adapter set yet the strip is empty.
        return minOf(fragment.pageTitles.size, pager.adapter?.itemCount ?: 0)
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.normalColor = ColorUtils.getColor(R.color.black50)
        titleView.selectedColor = ColorUtils.getColor(R.color.black100)
        titleView.text = fragment.pageTitles[index]
        titleView.textSize = 15f
        titleView.setOnClickListener { pager.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 20 dp under each title instead of
        // stretching it to the title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = SizeUtils.dp2px(3f).toFloat()
        indicator.lineHeight = SizeUtils.dp2px(3f).toFloat()
        indicator.lineWidth = SizeUtils.dp2px(20f).toFloat()
        indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
        return indicator
    }
}
