/*
 * Popup with two tappable rows that forward to a PopupActionListener: clPullBlack calls
 * onFirstAction and clReport calls onSecondAction, and either tap then dismisses the popup.
 */
package com.renvozo.manhattan.kt.ui.user

import android.content.Context
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewPopProfileMoreBinding
import razerdp.basepopup.BasePopupWindow

class ProfileMorePopupWindow(context: Context?) : BasePopupWindow(context) {
    /**
     * May stay null, in which case a tap only dismisses the popup.
     */
    var listener: PopupActionListener? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.view_pop_profile_more)
    }

    override fun onViewCreated(contentView: View) {
        setBackgroundColor(context.resources.getColor(R.color.black0))

        ViewPopProfileMoreBinding.bind(contentView).apply {
            clPullBlack.setOnClickListener {
                listener?.onFirstAction()
                dismiss(true)
            }
            clReport.setOnClickListener {
                listener?.onSecondAction()
                dismiss(true)
            }
        }
    }

    interface PopupActionListener {
        fun onFirstAction()
        fun onSecondAction()
    }

}
