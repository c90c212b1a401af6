/*
 * Bottom-sheet dialog offering two creation options. Each option calls its matching listener
 * method and then closes the sheet, while the close icon only dismisses.
 */
package com.renvozo.manhattan.ui.home

import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogCreateSelectorBinding
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment

class CreateSelectorDialog :
    BaseBottomSheetDialogFragment<DialogCreateSelectorBinding>(R.layout.dialog_create_selector) {

    interface CreateSelectorListener {
        fun onOptionOne()

        fun onOptionTwo()
    }

    /**
     * This must be set before a tap. If it is still null, the choice is dropped but the sheet
     * still dismisses.
     */
    var listener: CreateSelectorListener? = null

    override fun initView() {
        binding.ivClose.setOnClickListener { dismiss() }
        binding.clUploadScreenshot.setOnClickListener {
            listener?.onOptionOne()
            dismiss()
        }
        binding.clCreateEmptyConversation.setOnClickListener {
            listener?.onOptionTwo()
            dismiss()
        }
    }

    override fun setListeners() {
    }

    override fun loadData() {
    }
}
