/*
 * Full-height bottom sheet that shows a title and a block of text passed in through fragment
 * arguments. It has three buttons, and each one only dismisses the sheet. newInstance stores the
 * strings in a Bundle, and initView reads them back into the views. onStart then makes the sheet
 * fill the screen and open expanded instead of resting at a peek height.
 */
package com.renvozo.manhattan.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogDetailContentBinding
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.ScreenUtils

class DetailContentDialog : BaseBottomSheetDialogFragment<DialogDetailContentBinding>(R.layout.dialog_detail_content) {

    companion object {
        /**
         * The two keys written here must match the ones read in initView. Fragment arguments are
         * restored when the fragment is recreated, so the text survives that too.
         */
        fun newInstance(title: String?, content: String?) = DetailContentDialog().apply {
            arguments = android.os.Bundle().apply {
                putString("intent_title", title)
                putString("intent_content", content)
            }
        }
    }

    private var title: String? = null
    private var content: String? = null

    override fun initView() {
        // The keyboard is told not to resize or pan the window, which keeps the full-height sheet
        // from shifting.
        if (dialog != null) {
            requireDialog().window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
        // requireArguments throws if the dialog was not built through newInstance, or otherwise
        // given arguments.
        title = requireArguments().getString("intent_title")
        content = requireArguments().getString("intent_content")
        // A null title or null content leaves whatever text the layout already holds.
        title?.let {
            binding.tvTitle.text = it
        }
        content?.let {
            binding.tvContent.text = it
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    /**
     * This runs after super.onStart, once the dialog's view tree exists, so the Material sheet
     * container can be looked up by design_bottom_sheet.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog?

        dialog?.let {
            val bottomSheet: FrameLayout? =
                dialog.delegate.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // A transparent container lets the layout's own background and corners show
                // through.
                bottomSheet?.background = ColorDrawable(Color.TRANSPARENT)
                val params =
                    bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet?.layoutParams = params
                val behavior = MBottomSheetBehavior.from(bottomSheet)
                // Setting the peek height to the full screen height and the state to expanded
                // opens the sheet fully, with no half-open resting stop.
                behavior.setPeekHeight(ScreenUtils.getScreenHeight())
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
