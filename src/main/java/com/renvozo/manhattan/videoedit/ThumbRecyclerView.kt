/*
 * A RecyclerView that ignores touches while disabled. onTouchEvent returns false without passing
 * the event on, so a disabled strip neither scrolls nor consumes the touch.
 */
package com.renvozo.manhattan.videoedit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ThumbRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (!this.isEnabled) {
            false
        } else super.onTouchEvent(e)
    }
}
