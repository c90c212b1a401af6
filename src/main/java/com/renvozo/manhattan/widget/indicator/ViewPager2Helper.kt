/*
 * Links a ViewPager2 to a MagicIndicator by passing each scroll, selection and scroll-state
 * callback on to the indicator's navigator. The indicator then follows swipes and programmatic
 * page changes.
 */
package com.renvozo.manhattan.widget.indicator

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object ViewPager2Helper {
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        // Each call registers a new callback and none is unregistered, so binding the same pair
        // twice passes every event on twice.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // While navigator is null, events are dropped rather than queued.
                magicIndicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                magicIndicator.navigator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                magicIndicator.navigator?.onPageScrollStateChanged(state)
            }
        })
    }
}
