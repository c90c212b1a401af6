/*
 * Shows dialog_loading over the whole screen on a transparent window. onCreateDialog sets full
 * size, a transparent background and hidden soft input before the dialog is shown. onStart applies
 * the size again each time the dialog comes into view. showDialog shows it under a tag taken from
 * the class name.
 */
package com.renvozo.groupdating.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.renvozo.groupdating.R

class LoadingDialog : DialogFragment() {

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Window attributes are set on the newly created dialog, before it is shown; the full-screen
        // size is applied again in onStart, after the content view is set.
        val window: Window = dialog.window!!
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so layout_ attributes on its root are ignored
        // and the window size set above decides how far it extends.
        return inflater.inflate(R.layout.dialog_loading, null)
    }

    fun showDialog(manager: FragmentManager) {
        // The tag is the simple class name, so every instance uses the same tag.
        super.show(manager, LoadingDialog::class.java.simpleName)
    }
}
