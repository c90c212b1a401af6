/*
 * Shows a small centered dialog whose text comes from the public `content` property, with a close
 * icon that dismisses it. The text survives recreation because onSaveInstanceState writes it to
 * the bundle under "content" and onCreate reads it back. It is only read in onViewCreated, so
 * callers must set it before the dialog is shown. onCreateView removes the title bar and inflates
 * the layout, and onStart then sizes the window to wrap its content on a transparent background.
 */
package com.renvozo.manhattan.kt.ui.user

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.renvozo.manhattan.databinding.DialogBePraisedBinding

class UserPraisedCountsDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView; the `!!` reads in onViewCreated depend on that method having run first.
     */
    private var binding: DialogBePraisedBinding? = null

    var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so a value the caller set before showing is kept;
        // it is replaced only after recreation.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("content", content)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before the dialog's content is set, and
        // DialogFragment sets it from the view returned here, so this call has to come before
        // returning.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBePraisedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        // The transparent background lets the layout's own shape and corners show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Keeps the soft keyboard hidden when the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        // Null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            binding!!.tvContent.text = content
        }
        binding!!.ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Allowing state loss lets the close icon work even if it is tapped after the host
                // has saved its state.
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
