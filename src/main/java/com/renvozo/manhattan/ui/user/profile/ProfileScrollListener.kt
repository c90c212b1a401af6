package com.renvozo.manhattan.ui.user.profile

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 * While the refresh header is pulled down, the title bar of the own profile page fades out so it
 * does not cover the header; it is back once the header has returned.
 */
class ProfileScrollListener(private val fragment: ProfileFragment) : SimpleMultiListener() {

    override fun onHeaderMoving(
        header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int,
        headerHeight: Int, maxDragHeight: Int
    ) {
        fragment.binding.viewProfile.topActionBar.alpha = 1f - percent.coerceIn(0f, 1f)
    }
}
