package lib.base.app.helper

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/** Keyboard rules of the input pages. */
object InputHelper {

    /**
     * True when a touch falls outside the focused text field and outside [keep] (a view whose taps
     * keep the keyboard), so the keyboard should be hidden.
     */
    fun isShouldHideInput(event: MotionEvent, focused: View?, keep: View?): Boolean {
        if (focused !is EditText) {
            return false
        }
        return !contains(focused, event) && (keep == null || !contains(keep, event))
    }

    private fun contains(view: View, event: MotionEvent): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
