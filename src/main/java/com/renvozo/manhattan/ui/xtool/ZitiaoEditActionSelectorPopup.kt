/*
 * Shows a popup offering edit and delete actions for one message, calls back to the owner, then
 * closes. The layout is set in init, and onViewCreated wires one listener to both entries. Each
 * time the popup is shown, showPopupWindow first aligns the arrow and hides entries, then lets the
 * base class display it.
 */
package com.renvozo.manhattan.ui.xtool

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.MessageBean
import razerdp.basepopup.BasePopupWindow
import com.blankj.utilcode.util.ColorUtils

class ZitiaoEditActionSelectorPopup(
    context: Context?,
    private val messageType: Int,
    private val isAfterPublishedReedit: Boolean,
    private val arrowGravity: Int,
    private val callback: ActionCallback
) : BasePopupWindow(context, 0, 0) {

    interface ActionCallback {
        fun onEditClick()
        fun onDeleteClick()
    }

    override fun showPopupWindow(anchorView: View) {
        // The cast requires the arrow's parent to be a LinearLayout; any other parent type makes
        // it throw.
        val arrow = contentView.findViewById<View>(R.id.view_arrow)
        (arrow.layoutParams as LinearLayout.LayoutParams)
            .apply { gravity = arrowGravity }
            .run { arrow.layoutParams = this }
        if (messageType == MessageBean.MESSAGE_TYPE_LINKER || messageType == MessageBean.MESSAGE_TYPE_RED_PACKET) { // 这两种消息类型不能修改
            contentView.findViewById<View>(R.id.cl_edit).visibility = View.GONE
        }
        if (isAfterPublishedReedit) { // 二次编辑不能删除
            contentView.findViewById<View>(R.id.cl_delete).visibility = View.GONE
        }
        super.showPopupWindow(anchorView)
    }

    init {
        setContentView(R.layout.pop_message_edit_action_selector)
    }

    override fun onViewCreated(contentView: View) {
        setBackgroundColor(ColorUtils.getColor(R.color.black0))
        // Either entry runs its callback and then closes the popup, so the owner never has to
        // dismiss it.
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.cl_edit -> callback.onEditClick()
                R.id.cl_delete -> callback.onDeleteClick()
            }
            dismiss(true)
        }
        setViewClickListener(
            clickListener,
            contentView.findViewById(R.id.cl_delete),
            contentView.findViewById(R.id.cl_edit)
        )
    }
}
