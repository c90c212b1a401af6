/*
 * Dialog fragment that shows the dialog_common_progress layout as a small, centered window with a
 * transparent background. The window is sized and styled each time the fragment starts, after the
 * dialog and its window exist.
 */
package com.renvozo.manhattan.kt.view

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

class CommomProgressDailog : DialogFragment() {

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the layout root's own width and height are not applied;
        // onStart sets the window size instead.
        return inflater.inflate(R.layout.dialog_common_progress, null)
    }

    override fun onStart() {
        super.onStart()
        // Valid only when the fragment is shown as a dialog; otherwise getDialog returns null and
        // the assertion throws.
        val dialog = getDialog()!!
        val window = dialog.getWindow()!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning the edited params back to the window is what makes the window apply them.
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
