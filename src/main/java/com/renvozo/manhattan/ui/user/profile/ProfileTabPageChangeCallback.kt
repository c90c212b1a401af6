/*
 * Mirrors ViewPager2 paging events onto the MagicIndicator's navigator so the tab strip follows
 * swipes. When a page is selected, it also sends an analytics event and stores the index on the
 * profile fragment.
 */
package com.renvozo.manhattan.ui.user.profile

import com.renvozo.manhattan.libcore.base.Analytics
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Forwards page changes of the profile pager to the tab indicator, reports the selected tab
 * and remembers its position in the fragment.
 */
class ProfileTabPageChangeCallback(
    private val fragment: ProfileFragment,
    private val indicator: MagicIndicator
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Each override calls super and then forwards the same arguments to the navigator. If the
     * indicator has no navigator, the safe call skips the forwarding without an error.
     */
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        indicator.navigator?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        indicator.navigator?.onPageSelected(position)

        // Only positions 0, 1 and 2 report a fixed tab label. Any other index sends no analytics
        // event, but it is still stored on the fragment below.
        when (position) {
            0 -> Analytics.trackTab("作品")
            1 -> Analytics.trackTab("喜欢")
            2 -> Analytics.trackTab("被标记")
        }

        fragment.selectedTabPosition = position
    }
}
