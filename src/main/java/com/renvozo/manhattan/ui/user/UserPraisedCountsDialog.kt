/*
 * Shows a centered dialog with no title bar that displays an optional content string and closes
 * when its title is tapped. The caller sets the public content field. content is saved to and
 * restored from the instance-state bundle under KEY_CONTENT, so it survives recreation.
 * onViewCreated writes content into the text view only when it is non-empty, otherwise the
 * layout's own text stays. onStart sets the window to wrap its content with a transparent
 * background.
 */
package com.renvozo.manhattan.ui.user

import android.content.DialogInterface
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

class UserPraisedCountsDialog : DialogFragment() {

    var content: String? = null

    /**
     * Nullable and set in onCreateView; the non-null assertions in onViewCreated depend on
     * onCreateView having run first.
     */
    private var binding: DialogBePraisedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the value the caller assigned is kept.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString(KEY_CONTENT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CONTENT, content)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here before the view is returned. It throws if the fragment has no dialog.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBePraisedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    public override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        // A transparent window background, so only the layout's own background is visible.
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog!!.window
        // Clears the decor view's padding so the layout fills the wrap-content window edge to
        // edge.
        window!!.decorView.setPadding(0, 0, 0, 0)
        if (!TextUtils.isEmpty(content)) {
            binding!!.tvContent.setText(content)
        }
        // dismissAllowingStateLoss closes the dialog even after the state has been saved, without
        // throwing.
        binding!!.tvTitle.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_CONTENT = "content"

    }
}
