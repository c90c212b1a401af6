/*
 * ViewPager2 callback that forwards each scroll-state, scroll and selection event to both
 * MagicIndicator views of a CalendarIndicator, through their c property when it is not null. On
 * selection it also updates the month label and then notifies the indicator's listener.
 */
package com.renvozo.manhattan.kt.view.indicator

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.R
import net.lucode.hackware.magicindicator.MagicIndicator

class CalendarIndicatorPageCallback(private val indicator: CalendarIndicator) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        indicator.findCachedView<MagicIndicator>(R.id.indicator_expand)!!.c?.onPageScrollStateChanged(state)
        indicator.findCachedView<MagicIndicator>(R.id.indicator_shrink)!!.c?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        indicator.findCachedView<MagicIndicator>(R.id.indicator_expand)!!.c?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicator.findCachedView<MagicIndicator>(R.id.indicator_shrink)!!.c?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        indicator.findCachedView<MagicIndicator>(R.id.indicator_expand)!!.c?.onPageSelected(position)
        indicator.findCachedView<MagicIndicator>(R.id.indicator_shrink)!!.c?.onPageSelected(position)
        // position indexes calendarDays, so the pager must have no more pages than the list. A
        // month of 3 gives "3月".
        indicator.findCachedView<TextView>(R.id.tv_month)!!.text = indicator.calendarDays[position].month.toString() + "月"
        indicator.onPageSelectListener?.onPageSelected(position)
    }
}
