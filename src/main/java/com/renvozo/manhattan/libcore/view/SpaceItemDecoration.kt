/*
 * Gives every RecyclerView item the same configurable offsets on each side, set through the four
 * space fields.
 */
package com.renvozo.manhattan.libcore.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 描述：自定义RecyclerView的item间距
 */
class SpaceItemDecoration :  RecyclerView.ItemDecoration() {
    var topSpace: Int = 0
    var leftSpace: Int = 0
    var bottomSpace: Int = 0
    var rightSpace: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only positive values are applied, so zero or negative leaves the offset from super
        // unchanged.
        if (topSpace > 0) outRect.top = topSpace
        if (leftSpace > 0)  outRect.left = leftSpace
        if (bottomSpace > 0) outRect.bottom = bottomSpace
        if (rightSpace > 0) outRect.right = rightSpace
    }
}
