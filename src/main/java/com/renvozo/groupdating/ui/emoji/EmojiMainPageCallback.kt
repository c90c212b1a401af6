/*
 * Forwards ViewPager2 page events to the tab indicator's navigator, if one is set. It pauses
 * Fresco image loading while pages move and resumes it once scrolling stops. It also saves the
 * last selected tab position in preferences.
 */
package com.renvozo.groupdating.ui.emoji

import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.blankj.utilcode.util.SPStaticUtils

class EmojiMainPageCallback(private val fragment: EmojiMainFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        fragment.binding.indicator.navigator?.onPageScrollStateChanged(state)
        //滑动过程中停止图片加载
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            Fresco.getImagePipeline().resume()
        } else {
            Fresco.getImagePipeline().pause()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        fragment.binding.indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The position is saved under "sp_emoji_main_tab_index" after each selection, so a later
        // read can restore the last tab.
        fragment.binding.indicator.navigator?.onPageSelected(position)
        //记录最后一个被选择的tab
        SPStaticUtils.put("sp_emoji_main_tab_index", position)
    }
}
