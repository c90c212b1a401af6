/*
 * Tracks which adapter positions of a LinearLayoutManager list are on screen and reports entries
 * and exits to a VisibleCallback. attach registers a scroll listener, and each onScrolled passes
 * the first and last visible positions to onItemVisible. onItemVisible compares them with the
 * stored range firstVisible..lastVisible and fires callbacks only for positions that entered or
 * left. notifyVisibleItems reports every visible position without touching the stored range.
 */
package com.renvozo.manhattan.widget.recyclerview.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils as Logger

class RvVisibleListener {
    /**
     * NO_POSITION means no range has been recorded, so the next qualifying scroll reports the
     * whole range as visible. reset sets this to 0 instead, so after a reset the next scroll is
     * compared against the range 0..0.
     */
    private var firstVisible = RecyclerView.NO_POSITION
    private var lastVisible = 0
    private var callback : VisibleCallback? = null
    private var recyclerView : RecyclerView? = null
    private val scrollListener : RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView : RecyclerView, newState : Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // The count is the difference without +1. A list showing a single position, where
                // first equals last, therefore counts zero and is skipped, and so does a list
                // whose last visible position is 0.
                val visibleItemCount = if (lastVisibleItem == 0) 0 else lastVisibleItem - firstVisibleItem
                if (visibleItemCount != 0) {
                    this@RvVisibleListener.onItemVisible(firstVisibleItem, lastVisibleItem)
                }
            }
        }
    }

    /**
     * Example: first 3, last 6 calls onItemVisible for 3, 4, 5 and 6. The stored range is left as
     * it is, so later scrolls are still compared against the old range.
     */
    fun notifyVisibleItems() {
        if (recyclerView == null) {
            return
        }
        val layoutManager = recyclerView!!.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // Here first equal to last counts as one item, so a list showing a single position
            // still reports it.
            val visibleItemCount = if (lastVisibleItem == RecyclerView.NO_POSITION) 0 else lastVisibleItem - firstVisibleItem + 1
            if (visibleItemCount > 0) {
                val phase = 1
                for (i in firstVisibleItem until lastVisibleItem + phase) {
                    callback?.onItemVisible(i)
                }
            }
        }
    }

    fun reset() {
        firstVisible = 0
        lastVisible = 0
    }

    /**
     * Registers scrollListener on the given list and keeps that list for notifyVisibleItems. Each
     * call adds the listener again.
     */
    fun attach(recyclerView : RecyclerView, callback : VisibleCallback?) {
        recyclerView.addOnScrollListener(scrollListener)
        this.callback = callback
        this.recyclerView = recyclerView
    }

    /**
     * Compares the new inclusive range with the stored one and updates it. A first call reports
     * everything, a range that does not overlap the old one replaces it, and overlapping ranges
     * report only the ends that moved.
     */
    private fun onItemVisible(firstVisibleItem : Int, lastVisibleItem : Int) {
        val visibleCount = lastVisibleItem - firstVisibleItem
        if (visibleCount > 0) {
            // cur equals lastVisibleItem, so the loop runs from first to last inclusive.
            val cur = firstVisibleItem + visibleCount
            if (firstVisible == RecyclerView.NO_POSITION) {
                firstVisible = firstVisibleItem
                lastVisible = lastVisibleItem
                for (i in firstVisibleItem until cur + 1) {
                    if (callback != null) {
                        callback!!.onItemVisible(i)
                        Logger.d("isVisible1")
                    }
                }
            } else if (firstVisibleItem > lastVisible || lastVisibleItem < firstVisible) {
                // A jump past the old range hides all of it and shows all of the new one.
                for (i in firstVisible until lastVisible + 1) {
                    callback?.onItemInvisible(i)
                }
                for (i in firstVisibleItem until lastVisibleItem + 1) {
                    callback?.onItemVisible(i)
                }
                firstVisible = firstVisibleItem
                lastVisible = lastVisibleItem
            } else {
                // Example: stored 2..6 and new 4..8 mark 2 and 3 invisible. The last-end block
                // then marks 7 and 8 visible, because i runs over 6 and 7 and reports i + 1.
                if (firstVisibleItem != firstVisible) {
                    if (firstVisibleItem > firstVisible) { //item not visible
                        for (i in firstVisible until firstVisibleItem) {
                            callback?.onItemInvisible(i)
                        }
                    } else { //item visible
                        for (i in firstVisibleItem until firstVisible) {
                            if (callback != null) {
                                callback!!.onItemVisible(i)
                                Logger.d("isVisible2")
                            }
                        }
                    }
                    firstVisible = firstVisibleItem
                }
                if (lastVisibleItem != lastVisible) {
                    if (lastVisibleItem > lastVisible) { //item visible
                        for (i in lastVisible until lastVisibleItem) {
                            callback?.onItemVisible(i + 1)
                        }
                    } else { //item not visible
                        // Example: stored 2..8 and new 2..6 give i = 6 and 7, which reports 7 and
                        // 8 as invisible.
                        for (i in lastVisibleItem until lastVisible) {
                            callback?.onItemInvisible(i + 1)
                        }
                    }
                    lastVisible = lastVisibleItem
                }
            }
        }
    }

    interface VisibleCallback {
        fun onItemVisible(position : Int)
        fun onItemInvisible(position : Int)
    }
}
