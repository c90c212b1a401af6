/*
 * Minimal centered progress dialog that inflates a fixed layout with no arguments or callbacks.
 * Its window settings are applied in onStart, after the dialog exists. They make the window wrap
 * its content at the center of the screen, drop the default background and keep the soft keyboard
 * hidden.
 */
package com.renvozo.manhattan.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.renvozo.manhattan.R

class GeneralProgressDialog : DialogFragment() {

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_common_progress, null)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val wl = window.attributes
        // Both dimensions wrap the content, so the window is only as large as the progress layout.
        wl.gravity = Gravity.CENTER
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = wl
        // The transparent background removes the default dialog frame, so only the inflated layout
        // is visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The keyboard is kept hidden whenever the dialog gains focus; if it does appear,
        // adjust-resize shrinks the window around it.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }
}
