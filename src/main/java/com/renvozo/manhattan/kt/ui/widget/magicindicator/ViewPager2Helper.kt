/*
 * Relays each page-change event from a ViewPager2 to a MagicIndicator, so the indicator follows
 * scrolling, drag state and selection.
 */
package com.renvozo.manhattan.kt.ui.widget.magicindicator

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Viewpager2 和 PagerIndicator 之间的桥梁
 *
 */

object ViewPager2Helper {
    /**
     * Each call registers a new callback and nothing here unregisters it, so binding the same pair
     * twice forwards every event twice.
     */
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                magicIndicator.onPageSelected(position)
            }
        })
    }
}
