/*
 * Turns a snapping RecyclerView's scroll steps into pager-style callbacks. Each onScrolled call
 * finds the view the SnapHelper would settle on and reports a new adapter position once through
 * onPageSelected. It then turns that view's snap distance into a page fraction and pixel offset
 * for onPageScrollActual.
 */
package com.renvozo.manhattan.kt.ui.widget.rv.listener

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

abstract class RvSnapPageScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Filled from recyclerView.onFlingListener on the first scroll when still null; if neither
     * supplies one, the !! calls below throw.
     */
    var snapHelper: SnapHelper? = null
    /**
     * Stays -1 until a snap view is found, so the first page found is always reported.
     */
    var selectedPosition = -1

    abstract fun onPageSelected(index: Int)

    @CallSuper
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        if (snapHelper == null) {
            if (recyclerView.onFlingListener is SnapHelper) {
                snapHelper = recyclerView.onFlingListener as SnapHelper
            }
        }
        var view: View? = null
        var position = -1
        if (layoutManager != null) {
            view = snapHelper!!.findSnapView(layoutManager)
            if (view != null) {
                position = layoutManager.getPosition(view)
            }
        }
        // 没有对齐的页面时不再处理
        if (position == -1) {
            return
        }
        // Fires only when the page changes, so many scroll steps over one page report it once.
        if (selectedPosition != position) {
            selectedPosition = position
            onPageSelected(position)
        }
        // Distance to the snap target on the scroll axis, divided by the snap view's width or
        // height: 300 px on a 1000 px page gives 0.3.
        val offsets: IntArray? = snapHelper!!.calculateDistanceToFinalSnap(layoutManager!!, view!!)
        var offset = 0
        val distanceAbs: Float
        if (offsets != null) {
            val distanceFloat: Float
            if (layoutManager.canScrollHorizontally()) {
                offset = offsets[0]
                distanceFloat = offsets[0].toFloat()
                val size = view.width
                distanceAbs = distanceFloat / size
            } else {
                offset = offsets[1]
                distanceFloat = offsets[1].toFloat()
                val size = view.height
                distanceAbs = distanceFloat / size
            }
        } else {
            offset = 0
            distanceAbs = 0f
        }
        // The snap view is at or before its target, so its own distance is reported as a
        // magnitude.
        if (distanceAbs <= 0) {
            val offsetAbs = abs(offset)
            val distanceAbsAbs = abs(distanceAbs)
            onPageScrollActual(
                recyclerView, position, distanceAbsAbs, offsetAbs
            )
        } else {
            // 以前一页的对齐距离计算偏移
            val leftView: View? = layoutManager.findViewByPosition(position - 1)
            // Past the target, the previous item's snap distance is used, still divided by the
            // snap view's size: -700 px on 1000 px reports 0.7 and 700. With no previous view,
            // both values are zero.
            val offsets2: IntArray? = if (leftView != null) {
                snapHelper!!.calculateDistanceToFinalSnap(layoutManager, leftView)
            } else {
                IntArray(2)
            }
            var offset = 0
            var distanceAbs = 0f
            if (offsets2 != null) {
                if (layoutManager.canScrollHorizontally()) {
                    offset = offsets2[0]
                    distanceAbs = offsets2[0].toFloat() / view.width
                } else {
                    offset = offsets2[1]
                    distanceAbs = offsets2[1].toFloat() / view.height
                }
            }
            onPageScrollActual(
                recyclerView,
                position,
                abs(distanceAbs),
                abs(offset)
            )
        }
    }

    /**
     * Empty hook that receives a non-negative fraction and a non-negative pixel offset.
     */
    open fun onPageScrollActual(
        recyclerView: RecyclerView,
        position: Int,
        positionOffset: Float,
        positionOffsetPx: Int
    ) {
    }
}
