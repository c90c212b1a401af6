/*
 * Turns RecyclerView scroll callbacks into page events for a list driven by a SnapHelper, which
 * subclasses receive by overriding onPageSelected and onScrollIdle. On each onScrolled, the
 * listener picks up the SnapHelper from the RecyclerView's fling listener if it has none yet. It
 * then finds the snapped child's adapter position and calls onPageSelected when that differs from
 * snapPosition. onScrollStateChanged reports idle only after onScrolled has stored a position. The
 * snap distance and fraction computed on each scroll, measured against the snapped child or the
 * one before it, are not passed to any callback.
 */
package com.renvozo.manhattan.widget.recyclerview.listener

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

@Suppress("UNREACHABLE_CODE")
abstract class RvSnapPageScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Found lazily in onScrolled. The non-null assertions below need a SnapHelper attached as the
     * RecyclerView's fling listener before the first scroll callback.
     */
    private var snapHelper: SnapHelper? = null
    /**
     * Stays -1 until onScrolled finds a snapped child, and then holds the last page reported to
     * onPageSelected.
     */
    private var snapPosition = -1

    /**
     * Subclasses that override this must call super, or idle is no longer reported.
     */
    @CallSuper
    override fun onScrollStateChanged(recyclerView : RecyclerView, newState : Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Until a page has been found, state changes produce no callbacks.
        if (snapPosition == -1) {
            return
        }
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                onScrollIdle()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
            }
            else -> {
            }
        }
    }

    override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        if (snapHelper == null) {
            val listener = recyclerView.onFlingListener
            if (listener is SnapHelper) {
                snapHelper = listener
            }
        }
        var snapView : View? = null
        var position = RecyclerView.NO_POSITION
        var currentSnappedChildrenFraction = 0f
        if (layoutManager != null) {
            // findSnapView returns the child the helper would settle on, or null when no child
            // fits.
            snapView = snapHelper!!.findSnapView(layoutManager)
            if (snapView != null) {
                position = layoutManager.getPosition(snapView)
            }
        }
        if (position == RecyclerView.NO_POSITION) {
            return
        } else if (snapPosition != position) {
            snapPosition = position
            onPageSelected(snapPosition)
        }
        // The result is {x, y}, the distance still to scroll to bring snapView to its snap point.
        // Example: {-250, 0} on a 1000 px wide child gives a fraction of -0.25, which takes the
        // first branch below.
        var distanceSnapChildren : IntArray? = snapHelper!!.calculateDistanceToFinalSnap(layoutManager!!, snapView!!)
        var snapChildrenDirection = 0
        if (distanceSnapChildren != null) {
            if (layoutManager.canScrollHorizontally()) {
                snapChildrenDirection = distanceSnapChildren[0]
                currentSnappedChildrenFraction = distanceSnapChildren[0].toFloat() / snapView.width
            } else {
                snapChildrenDirection = distanceSnapChildren[1]
                currentSnappedChildrenFraction = distanceSnapChildren[1].toFloat() / snapView.height
            }
        }
        // A zero or negative fraction takes the first branch. A positive one measures again
        // against the child at position - 1.
        if (currentSnappedChildrenFraction <= 0) { //scroll to next
            abs(currentSnappedChildrenFraction).let {
                abs(snapChildrenDirection).let {
                }
            }
        } else { //scroll to previous
            var direction = 0
            var fraction = 0f
            distanceSnapChildren = IntArray(2)
            // If position - 1 is not laid out, the distances stay {0, 0} and the fraction stays 0.
            val preSnapView = layoutManager.findViewByPosition(position - 1)
            preSnapView?.apply {
                distanceSnapChildren = snapHelper!!.calculateDistanceToFinalSnap(layoutManager, preSnapView)
            }
            if (distanceSnapChildren != null) {
                distanceSnapChildren?.let {
                    if (layoutManager.canScrollHorizontally()) {
                        direction += it[0]
                        fraction = (it[0].toFloat()) / snapView.width
                    } else {
                        direction += it[1]
                        fraction = (it[1].toFloat()) / snapView.height
                    }
                }
            }
            abs(fraction).let {
                abs(direction).let {
                }
            }
        }
        // Runs only when onScrolled finds a snapped child while the list is idle, such as after a
        // layout pass or a jump that does not scroll.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle()
        }
    }

    /**
     * Runs from onScrollStateChanged on idle and from onScrolled when the list is already idle, so
     * it may run more than once for one resting position.
     */
    open fun onScrollIdle() {}

    /**
     * Receives the adapter position of the newly snapped child. It is first called on the first
     * onScrolled that finds one.
     */
    open fun onPageSelected(position : Int) {}
}
