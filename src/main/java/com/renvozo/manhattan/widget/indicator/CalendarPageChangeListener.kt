/*
 * ViewPager listener in which each of the three callbacks throws NullPointerException as soon as
 * any page event reaches it.
 */
package com.renvozo.manhattan.widget.indicator

import androidx.viewpager.widget.ViewPager

class CalendarPageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
        throw NullPointerException()
    }

    override fun onPageSelected(position: Int) {
        throw NullPointerException()
    }

    override fun onPageScrollStateChanged(state: Int) {
        throw NullPointerException()
    }

}
