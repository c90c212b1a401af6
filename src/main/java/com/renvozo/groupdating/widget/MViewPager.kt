/*
 * A ViewPager that steals the touch stream as soon as a move is more horizontal than vertical,
 * measured from the down point.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 自定义viewpager --- 水平滑动距离大于垂直滑动距离时拦截触摸事件
 */
class MViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : ViewPager(context,attrs) {

    /**
     * Set on ACTION_DOWN only; each move is compared against this same origin.
     */
    private var downX=0
    private var downY=0
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when(ev.action){
            MotionEvent.ACTION_DOWN -> {
                downX=ev.x.toInt()
                downY=ev.y.toInt()
                return super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX=ev.x.toInt()
                val moveY=ev.y.toInt()
                // Example: from a down at (100,100), a move to (130,110) is intercepted, while
                // (105,140) is left to the pager's own logic.
                return if (abs(moveX-downX)>abs(moveY-downY)){
                    true
                }else super.onInterceptTouchEvent(ev)
            }

    }
        return super.onInterceptTouchEvent(ev)
    }

}
