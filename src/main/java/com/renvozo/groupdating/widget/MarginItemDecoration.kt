/*
 * An item decoration that applies per-side offsets to items inside a position range, with separate
 * values for the first item, the last item and a range holding a single item.
 */
package com.renvozo.groupdating.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Each side defaults to margin, and the first, last and single values default to that side.
 */
class MarginItemDecoration @JvmOverloads constructor(
        margin: Int = 0,
        private val left: Int = margin,
        private val top: Int = margin,
        private val right: Int = margin,
        private val bottom: Int = margin,
        private val firstLeft: Int = left,
        private val firstTop: Int = top,
        private val firstRight: Int = right,
        private val firstBottom: Int = bottom,
        private val lastLeft: Int = left,
        private val lastTop: Int = top,
        private val lastRight: Int = right,
        private val lastBottom: Int = bottom,
        private val singleLeft: Int = left,
        private val singleTop: Int = top,
        private val singleRight: Int = right,
        private val singleBottom: Int = bottom,
        private val startPosition: Int = 0,  // inclusive, >= 0
        private val endPosition: Int = Integer.MAX_VALUE // non inclusive, >= 1
) : RecyclerView.ItemDecoration() {

    /**
     * The single-item check comes first, so a one-item range uses the single values instead of
     * first or last.
     */
    private fun Int.pickMarginForPosition(
            first: Int, last: Int, single: Int, position: Int, start: Int, end: Int): Int {
        val lastPosition = end - 1
        return if (start == lastPosition) single
        else if (position == start) first
        else if (position == lastPosition) last
        else this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val first = startPosition
        val last = endPosition
        // Items outside [startPosition, endPosition) get no offset; NO_POSITION (-1) also lands
        // here because startPosition is at least 0.
        if (position >= last || first > position) {
            // 那些超出range范围的元素不设置偏移量
            outRect.setEmpty()
            return
        }
        // 如果first比position的值还大,那么它的值以position计算
        val startPosition: Int = Math.min(position, first)
        // 以itemCount计算获取range的结束位置(不包含)
        val totalCount: Int = parent.adapter?.itemCount ?: 0
        // The end is clipped to the adapter size. Example: with 5 items and the default end,
        // lastPosition is 4, so position 0 takes the first values, 4 takes the last values and 1
        // to 3 take the plain values.
        val endPosition: Int = Math.min(totalCount, last)
        outRect.left = left.pickMarginForPosition(firstLeft, lastLeft, singleLeft, position, startPosition, endPosition)
        outRect.top = top.pickMarginForPosition(firstTop, lastTop, singleTop, position, startPosition, endPosition)
        outRect.right = right.pickMarginForPosition(firstRight, lastRight, singleRight, position, startPosition, endPosition)
        outRect.bottom = bottom.pickMarginForPosition(firstBottom, lastBottom, singleBottom, position, startPosition, endPosition)
    }

}
