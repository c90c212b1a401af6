/*
 * Shows a centered dialog with an optional title and message, plus confirm and cancel texts.
 * create passes the four strings to the private constructor, and initView copies them into the
 * binding. The title or message view is hidden when its string is null or empty. Clicks on either
 * text go to listener objects that receive this dialog.
 */
package com.renvozo.groupdating.widget.dialog

import app.dialog.listener.ConfirmCallback
import app.dialog.listener.InputCallback
import app.dialog.listener.CommonCenterCancelListener
import app.dialog.listener.CommonCenterConfirmListener
import androidx.core.view.isVisible

import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment
import com.renvozo.groupdating.databinding.DialogCommonCenterBinding

/**
 * Centered confirm/cancel dialog; create is the way to build one. The no-argument constructor is
 * for the framework, which rebuilds a showing dialog after rotation or process restore.
 */
class CommonCenterDialog private constructor(
    private val title: String?,
    private val message: String?,
    private val confirmText: String?,
    private val cancelText: String?
) : BaseDialogFragment<DialogCommonCenterBinding>(R.layout.dialog_common_center) {

    /**
     * All four texts are null here, so the title and message are hidden and both action texts show
     * nothing.
     */
    constructor() : this(null, null, null, null)

    companion object {

        fun create(title: String?, message: String?, confirmText: String, cancelText: String): CommonCenterDialog {
            return CommonCenterDialog(title, message, confirmText, cancelText)
        }

    }

    var listener: ConfirmCallback? = null
    var dismissListener: InputCallback? = null
    override fun initView() {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        // StringUtils.isEmpty is true for both null and "", so either value hides the view.
        binding.titleText.isVisible = !StringUtils.isEmpty(title)
        binding.descText.isVisible = !StringUtils.isEmpty(message)

        binding.titleText.text = title
        binding.descText.text = message
        binding.confirmText.text = confirmText
        binding.cancelText.text = cancelText

        binding.confirmText.setOnClickListener(CommonCenterConfirmListener(this))
        binding.cancelText.setOnClickListener(CommonCenterCancelListener(this))
    }

    override fun initListener() {

    }

    override fun initData() {

    }
}
