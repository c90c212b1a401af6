/*
 * Shows a centered dialog with an edit field, a character counter and confirm and cancel texts.
 * create fixes the initial text, the length limit and the line mode. initView applies them and
 * adds a text watcher that cuts the field to maxLength and updates the counter on every change.
 * Clicks go to listener objects that receive this dialog.
 */
package com.renvozo.groupdating.widget.dialog

import app.dialog.listener.ConfirmCallback
import app.dialog.listener.CommonInputCancelListener
import app.dialog.listener.CommonInputConfirmListener
import android.text.Editable
import android.text.TextWatcher

import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment
import com.renvozo.groupdating.databinding.DialogCommonInputBinding

import kotlin.math.min

class CommonInputDialog private constructor(
    private val initialText: String?,
    private val maxLength: Int,
    private val singleLine: Boolean
) : BaseDialogFragment<DialogCommonInputBinding>(R.layout.dialog_common_input) {

    companion object {

        fun create(initialText: String?, maxLength: Int, singleLine: Boolean): CommonInputDialog {
            return CommonInputDialog(initialText, maxLength, singleLine)
        }
    }

    var listener: ConfirmCallback? = null

    override fun initView() {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        binding.titleText.setText(initialText)
        // initialText goes to titleText, not the edit field, so the counter starts at 0.
        binding.countText.text = "0/$maxLength"

        binding.contentEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Cuts the input down to maxLength and refreshes the counter
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length > maxLength) {
                        // setText fires afterTextChanged again with the cut text, which is then
                        // within the limit, so only one extra pass happens. With maxLength 10,
                        // pasting 14 characters keeps the first 10 and shows 10/10.
                        binding.contentEdit.setText(s.subSequence(0, maxLength))
                        binding.contentEdit.setSelection(maxLength)
                    }
                    val text = min(s.length, maxLength).toString() + "/$maxLength"
                    binding.countText.text = text
                }
            }
        })

        if (singleLine) {
            binding.contentEdit.setSingleLine(true)
        }

        binding.confirmText.setOnClickListener(CommonInputConfirmListener(this))
        binding.cancelText.setOnClickListener(CommonInputCancelListener(this))
    }

    override fun initListener() {

    }

    override fun initData() {

    }
}
