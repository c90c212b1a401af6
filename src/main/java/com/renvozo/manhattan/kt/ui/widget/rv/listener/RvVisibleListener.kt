/*
 * Tracks which item positions of a list backed by a LinearLayoutManager are visible, and reports
 * each position entering or leaving view through VisibilityCallback. On every scroll step,
 * scrollListener compares the visible range with the stored firstVisiblePosition and
 * lastVisiblePosition, emits only the difference, then stores the new range. The caller must
 * register scrollListener on the list itself. The recyclerView field is read only by
 * notifyVisibleItems, which announces the current range again without touching the stored state.
 */
package com.renvozo.manhattan.kt.ui.widget.rv.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RvVisibleListener {

    interface VisibilityCallback {
        fun onItemShown(index: Int)

        fun onItemHidden(index: Int)
    }

    var recyclerView: RecyclerView? = null
    var callback: VisibilityCallback? = null
    /**
     * A value of -1 means no range is recorded yet, so the first scroll that qualifies reports the
     * whole visible range as shown. lastVisiblePosition is only meaningful once this is set.
     */
    var firstVisiblePosition = -1
    var lastVisiblePosition = 0
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisiblePosition: Int =
                    layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition: Int =
                    layoutManager.findLastVisibleItemPosition()
                // This is zero when one item fills the view or the list is empty (both finders
                // return -1). It is also forced to zero when the last visible position is 0. Such
                // steps are ignored and leave the stored range unchanged.
                val visibleItemCount = lastVisiblePosition - firstVisiblePosition
                val newVisibleItemCount = if (lastVisiblePosition == 0) 0 else visibleItemCount
                if (newVisibleItemCount != 0) {
                    if (visibleItemCount > 0) {
                        val firstVisiblePositionStash = this@RvVisibleListener.firstVisiblePosition
                        if (firstVisiblePositionStash == -1) {
                            this@RvVisibleListener.firstVisiblePosition = firstVisiblePosition
                            this@RvVisibleListener.lastVisiblePosition = lastVisiblePosition
                            for (i in firstVisiblePosition..lastVisiblePosition) {
                                callback?.onItemShown(i)
                            }
                        } else if (firstVisiblePosition > this@RvVisibleListener.lastVisiblePosition ||
                            lastVisiblePosition < firstVisiblePositionStash
                        ) {
                            // The old and new ranges do not overlap, so every old position is
                            // hidden and then every new one is shown.
                            for (i in firstVisiblePositionStash..this@RvVisibleListener.lastVisiblePosition) {
                                callback?.onItemHidden(i)
                            }
                            for (i in firstVisiblePosition..lastVisiblePosition) {
                                callback?.onItemShown(i)
                            }
                            this@RvVisibleListener.firstVisiblePosition = firstVisiblePosition
                            this@RvVisibleListener.lastVisiblePosition = lastVisiblePosition
                        } else {
                            // The ranges overlap, so head and tail are compared separately and
                            // positions in both ranges get no callback. For example, stored 3..7
                            // with new 5..9 hides 3 and 4, then shows 8 and 9.
                            if (firstVisiblePosition != firstVisiblePositionStash) {
                                if (firstVisiblePosition > firstVisiblePositionStash) {
                                    for (i in firstVisiblePositionStash until firstVisiblePosition) {
                                        callback?.onItemHidden(i)
                                    }
                                } else {
                                    for (i in firstVisiblePosition until firstVisiblePositionStash) {
                                        callback?.onItemShown(i)
                                    }
                                }
                                this@RvVisibleListener.firstVisiblePosition = firstVisiblePosition
                            }
                            val lastVisiblePositionStash = this@RvVisibleListener.lastVisiblePosition
                            if (lastVisiblePosition != lastVisiblePositionStash) {
                                if (lastVisiblePosition > lastVisiblePositionStash) {
                                    // The loop runs over the gap between the two last indexes but
                                    // reports i + 1, which covers the positions after the smaller
                                    // index up to and including the larger one.
                                    for (i in lastVisiblePositionStash until lastVisiblePosition) {
                                        callback?.onItemShown(i + 1)
                                    }
                                } else {
                                    for (i in lastVisiblePosition until lastVisiblePositionStash) {
                                        callback?.onItemHidden(i + 1)
                                    }
                                }
                                this@RvVisibleListener.lastVisiblePosition = lastVisiblePosition
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Calls onItemShown for every currently visible position, under the same skip rules as
     * scrolling. It does not update the stored range, so a later scroll still compares against the
     * earlier one.
     */
    fun notifyVisibleItems() {
        val recyclerView = this.recyclerView ?: return
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisiblePosition: Int =
                layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition: Int =
                layoutManager.findLastVisibleItemPosition()
            val visibleItemCount = lastVisiblePosition - firstVisiblePosition
            val newVisibleItemCount = if (lastVisiblePosition == 0) 0 else visibleItemCount
            if (newVisibleItemCount != 0) {
                for (position in firstVisiblePosition..lastVisiblePosition) {
                    callback?.onItemShown(position)
                }
            }
        }
    }
}
