/*
 * Adds to the base sheet behavior a 0-to-1 animator that runs forward when the sheet collapses or
 * half-expands and backward when it expands, but only once a MaterialShapeDrawable is known. That
 * drawable comes from from(), which installs this behavior on a CoordinatorLayout child, from
 * direct assignment of the public field, or else from the sheet's background at a state change
 * while none is set. The animator's frames go to a listener that is given this behavior.
 */
package com.renvozo.groupdating.widget.dialog.bottomsheetbehavior

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.dialog.sheet.animation.BottomSheetAnimationListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * Bottom-sheet behavior of the material dialogs' sheets: when the sheet's background is a
 * MaterialShapeDrawable, its corner interpolation follows the state (flat when expanded).
 */
class MBottomSheetBehavior<V : View> : com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior<V> {

    @JvmField
    var shapeDrawable: MaterialShapeDrawable? = null

    /**
     * reverse() on an idle animator plays 1 down to 0, or back from the current value if it is
     * running; start() restarts from 0.
     */
    private val interpolatorAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        addUpdateListener(BottomSheetAnimationListener(this@MBottomSheetBehavior))
    }

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (shapeDrawable == null) {
                    shapeDrawable = bottomSheet.background as? MaterialShapeDrawable
                }
                // With a background of another type nothing animates; hidden, dragging and
                // settling states are ignored as well.
                if (shapeDrawable == null) return
                if (newState == STATE_EXPANDED) {
                    interpolatorAnimator.reverse()
                } else if (newState == STATE_COLLAPSED || newState == STATE_HALF_EXPANDED) {
                    interpolatorAnimator.start()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    companion object {
        /**
         * The MBottomSheetBehavior of a CoordinatorLayout child (a BottomSheetDialog's sheet gets one
         * through values/strings_manhattan.xml); a plain BottomSheetBehavior there is replaced by one
         * with the same hiding settings.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): MBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val current = params.behavior
            // The cast is unchecked because of erasure; a behavior of this class is reused as is,
            // so repeated calls return the same object.
            if (current is MBottomSheetBehavior<*>) return current as MBottomSheetBehavior<V>
            val behavior = MBottomSheetBehavior<V>()
            // Only hideable and skipCollapsed are carried over from a replaced
            // BottomSheetBehavior.
            if (current is BottomSheetBehavior<*>) {
                behavior.isHideable = current.isHideable
                behavior.skipCollapsed = current.skipCollapsed
            }
            behavior.shapeDrawable = view.background as? MaterialShapeDrawable
            params.behavior = behavior
            return behavior
        }
    }
}
