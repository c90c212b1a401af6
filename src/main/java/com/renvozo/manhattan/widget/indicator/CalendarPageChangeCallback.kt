/*
 * Relays ViewPager2 page events to the navigators of both the expand and shrink indicators inside
 * a CalendarIndicator, so the two strips move together. On selection it also updates the month
 * label and notifies the indicator's listener.
 */
package com.renvozo.manhattan.widget.indicator

import androidx.viewpager2.widget.ViewPager2

class CalendarPageChangeCallback(private val indicator: CalendarIndicator) :
        ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator.binding?.expandIndicator?.navigator?.onPageScrolled(position,positionOffset,positionOffsetPixels)
        indicator.binding?.shrinkIndicator?.navigator?.onPageScrolled(position,positionOffset,positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        indicator.binding?.expandIndicator?.navigator?.onPageSelected(position)
        indicator.binding?.shrinkIndicator?.navigator?.onPageSelected(position)
        // The position indexes into days, so the pager must have no more pages than days has
        // entries. Month 10 shows as "10月".
        indicator.binding?.monthText?.text = indicator.days[position].month.toString() + "月"
        // If bindViewPager was also used on the same pager, the listener is called twice for one
        // selection.
        indicator.onPageSelectListener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator.binding?.expandIndicator?.navigator?.onPageScrollStateChanged(state)
        indicator.binding?.shrinkIndicator?.navigator?.onPageScrollStateChanged(state)
    }
}
