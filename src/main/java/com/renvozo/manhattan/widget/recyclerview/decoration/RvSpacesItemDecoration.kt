/*
 * Adds fixed left, top, right and bottom spacing around RecyclerView items, except items whose
 * view type is in a skip list. The four constructor values go into a map once at construction, and
 * getItemOffsets copies them into the outRect that RecyclerView uses to inset each child.
 */
package com.renvozo.manhattan.widget.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RvSpacesItemDecoration(left : Int,
                             top : Int,
                             right : Int,
                             bottom : Int) : RecyclerView.ItemDecoration() {

    /**
     * Keyed by the companion constants. Nothing writes to it after init, so the null-safe reads in
     * getItemOffsets all find a value.
     */
    private var mDecorations = HashMap<String, Int>(4)

    init {
        mDecorations[KEY_LEFT_DECORATION] = left
        mDecorations[KEY_TOP_DECORATION] = top
        mDecorations[KEY_RIGHT_DECORATION] = right
        mDecorations[KEY_BOTTOM_DECORATION] = bottom
    }

    override fun getItemOffsets(outRect : Rect, view : View, parent : RecyclerView, state : RecyclerView.State) {
        // A child that is being removed or is not yet bound has a negative adapter position, so it
        // keeps whatever outRect it was given.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter
        // Requires an adapter to be set. The view type only decides whether this item is in the
        // skip list.
        val type = adapter!!.getItemViewType(position)
        when (type) {
            // these view types get no spacing
            268435729, 268436002, 268436275, 268436821 -> {
            }
            else -> {
                // Example: RvSpacesItemDecoration(8, 4, 8, 4) gives each child an outRect of left
                // 8, top 4, right 8, bottom 4. Two stacked items then sit 8 apart, from 4 bottom
                // plus 4 top.
                run {
                    var top : Int
                    mDecorations[KEY_TOP_DECORATION]?.apply {
                        top = this
                        outRect.top = top
                    }
                    var left : Int
                    mDecorations[KEY_LEFT_DECORATION]?.apply {
                        left = this
                        outRect.left = left
                    }
                    var right : Int
                    mDecorations[KEY_RIGHT_DECORATION]?.apply {
                        right = this
                        outRect.right = right
                    }
                    var bottom : Int
                    mDecorations[KEY_BOTTOM_DECORATION]?.apply {
                        bottom = this
                        outRect.bottom = bottom
                    }
                }
            }
        }
    }

    /**
     * Map keys for the four sides, shared by init and getItemOffsets.
     */
    companion object {
        const val KEY_TOP_DECORATION = "top_decoration"
        const val KEY_LEFT_DECORATION = "left_decoration"
        const val KEY_RIGHT_DECORATION = "right_decoration"
        const val KEY_BOTTOM_DECORATION = "bottom_decoration"
    }
}
