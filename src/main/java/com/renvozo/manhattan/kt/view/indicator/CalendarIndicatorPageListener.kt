/*
 * Classic ViewPager page-change listener whose three callbacks each throw NullPointerException as
 * soon as they are invoked, so any event delivered to it ends in that exception.
 */
package com.renvozo.manhattan.kt.view.indicator

import androidx.viewpager.widget.ViewPager

class CalendarIndicatorPageListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        throw NullPointerException()
    }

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
}
