/*
 * Refreshes the owning bottom sheet's avatar and input text each time the view pager settles on a
 * page.
 */
package com.renvozo.manhattan.ui.vip

import androidx.viewpager.widget.ViewPager

class PageSelectedListener internal constructor(private val fragment: VipBottomSheetDialog) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        fragment.refreshUserInfo()
    }
}
