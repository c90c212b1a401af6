/*
 * Page transformer for ViewPager2 that fades pages by their offset. The incoming page from the
 * right slides in at half its usual travel, while the outgoing page on the left stays in place.
 */
package com.renvozo.groupdating.widget.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPagerTransformer : ViewPager2.PageTransformer {

    /**
     * @param view 当前页
     * @param position 上一页position为-1,当前页position为0，下一页position为1
     */
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                // 往左滑，上一页position为-1 到0
                view.alpha = 1 + position
                view.translationX = 0f
            }
            position <= 1 -> {
                // 往左滑，下一页position为1 到0
                view.translationX = (-(pageWidth / 2f) * position)
                view.alpha = 1 - position
            }
            else -> view.alpha = 0f
        }
    }
}
