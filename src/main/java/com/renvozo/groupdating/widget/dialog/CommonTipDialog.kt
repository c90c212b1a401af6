/*
 * Shows a centered tip dialog with an optional title, message and icon, a confirm text and a
 * cancel button. The cancelable flag controls both back and outside dismissal and whether the
 * cancel button is shown. When this fragment is destroyed it also dismisses pendingDialog, if one
 * is set.
 */
package com.renvozo.groupdating.widget.dialog

import app.dialog.listener.ConfirmCallback
import app.dialog.listener.DismissCallback
import app.dialog.listener.CommonTipCancelListener
import app.dialog.listener.CommonTipConfirmListener
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment
import com.renvozo.groupdating.databinding.DialogCommonTipBinding

class CommonTipDialog private constructor(
    private val title: String?,
    private val message: String?,
    private val iconRes: Int?,
    private val confirmText: String?,
    private val cancelable: Boolean
) : BaseDialogFragment<DialogCommonTipBinding>(R.layout.dialog_common_tip) {

    companion object {

        /**
         * With the defaults there is no icon, the confirm text comes from R.string.base_confirm,
         * and the dialog is cancelable.
         */
        fun create(title: String?, message: String?, @DrawableRes iconRes: Int? = null, confirmText: String = StringUtils.getString(R.string.base_confirm), cancelable: Boolean = true): CommonTipDialog {
            return CommonTipDialog(title, message, iconRes, confirmText, cancelable)
        }

    }

    var listener: ConfirmCallback? = null

    var pendingDialog: DismissCallback? = null

    override fun initView() {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // With cancelable false, back presses and outside taps do not close the dialog and the
        // cancel button is hidden, which leaves confirm as the only visible action.
        setCancelable(cancelable)

        binding.titleText.isVisible = !StringUtils.isEmpty(title)
        binding.descText.isVisible = !StringUtils.isEmpty(message)
        binding.iconImage.isVisible = iconRes != null

        binding.cancelButton.isVisible = cancelable

        binding.titleText.text = title
        binding.descText.text = message
        binding.confirmText.text = confirmText
        iconRes?.let {
            binding.iconImage.setImageResource(it)
        }

        binding.confirmText.setOnClickListener(CommonTipConfirmListener(this))
        binding.cancelButton.setOnClickListener(CommonTipCancelListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs however the dialog was closed, so pendingDialog goes away along with it.
        pendingDialog?.dismiss()
    }

    override fun initListener() {

    }

    override fun initData() {

    }

}
