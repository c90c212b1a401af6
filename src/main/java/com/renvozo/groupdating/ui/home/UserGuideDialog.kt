/*
 * A dialog fragment with a transparent window whose two text buttons each get a listener object
 * holding the dialog itself. When the fragment is destroyed it notifies dismissCallback, if one
 * was set.
 */
package com.renvozo.groupdating.ui.home

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogUserGuideBinding
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment
import app.team.callback.GuideDialogCloseListener
import app.team.callback.GuideDismissListener
import app.dialog.listener.DismissCallback
import app.dialog.listener.InputCallback

class UserGuideDialog :
    BaseDialogFragment<DialogUserGuideBinding>(R.layout.dialog_user_guide) {

    companion object

    var listener: InputCallback? = null
    var dismissCallback: DismissCallback? = null


    override fun initView() {
        // Clearing the window background lets the layout draw its own shape instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        binding.secondaryText.setOnClickListener(GuideDismissListener(this))
        binding.primaryText.setOnClickListener(GuideDialogCloseListener(this))
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the callback fires once the fragment's own teardown is
        // done.
        dismissCallback?.dismiss()
    }
}
