/*
 * Modal download-progress dialog that the user cannot cancel by back key or outside touch. Its
 * close area is the only way out. The window has no dim, a transparent background and a light
 * status bar. Every dismissal is reported to the optional DismissListener passed to the
 * constructor.
 */
package com.renvozo.manhattan.widget.dialog

import android.content.DialogInterface
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogDownloadProgressBinding
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import app.statusbar.StatusBarUtils

class DownloadProgressDialog constructor(private val dismissListener: DismissListener?) :
    BaseDialogFragment<DialogDownloadProgressBinding>(R.layout.dialog_download_progress) {

    companion object {

    }

    override fun initView() {
        isCancelable = false
        dialog?.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            window?.run {
                StatusBarUtils.setLightStatusBar(this)
                setBackgroundDrawableResource(R.color.transparent)
                setDimAmount(0.0f)
            }
        }
        // dismissAllowingStateLoss lets the close button work even after the host has saved its
        // state.
        binding.closeLayout.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * The listener is called after the base dismissal handling, for any dismissal, not just the
     * close button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    interface DismissListener {
        fun dismiss()
    }
}
