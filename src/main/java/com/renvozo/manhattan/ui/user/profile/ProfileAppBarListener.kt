package com.renvozo.manhattan.ui.user.profile

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Fades the title bar of the own profile page in as the header collapses: the offset against half
 * the bar's height, capped at 1.
 */
class ProfileAppBarListener(private val fragment: ProfileFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val half = appBarLayout.height * 0.5f
        val offset = if (abs(verticalOffset) > half) 1f else abs(verticalOffset) / half
        fragment.updateScrollOffset(offset)
    }
}
