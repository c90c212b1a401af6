/*
 * Caps a RecyclerView's measured height and can stop its parent from taking vertical drags while
 * the list can still scroll. The constructor reads both settings once from XML attributes.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

/**
 * 可限制最大高度的 RecyclerView
 */
class AccountMaxHeightRecyclerView constructor(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * In pixels; 0 or less leaves measuring unchanged.
     */
    var maxHeight = 0
    var disallowInterceptTouchEvent = false

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.AccountMaxHeightRecyclerView
        )
        maxHeight = ta.getDimensionPixelSize(
            R.styleable.AccountMaxHeightRecyclerView_maxHeight,
            maxHeight
        )
        disallowInterceptTouchEvent = ta.getBoolean(
            R.styleable.AccountMaxHeightRecyclerView_disallowInterceptTouchEvent,
            disallowInterceptTouchEvent
        )
        ta.recycle()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (disallowInterceptTouchEvent) {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Parent interception is blocked only while the list can scroll in either
                    // direction, so a list that fits on screen lets the parent take the drag.
                    parent.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            // With AT_MOST, content shorter than maxHeight stays short; the parent's height spec
            // is ignored in this branch.
            val maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, maxHeightSpec)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
