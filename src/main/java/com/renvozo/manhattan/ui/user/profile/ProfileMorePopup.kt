/*
 * Shows a popup with two action rows for the profile page. Its layout is inflated in init, and
 * onViewCreated binds it and routes each row's click to clickListener before dismissing. If
 * clickListener is null, a click only dismisses the popup.
 */
package com.renvozo.manhattan.ui.user.profile

import android.content.Context
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.PopProfileMoreSelectorBinding
import com.blankj.utilcode.util.ColorUtils
import razerdp.basepopup.BasePopupWindow

/**
 * 个人主页展开更多
 */
class ProfileMorePopup(context: Context?) : BasePopupWindow(context, 0, 0) {

    init {
        setContentView(onCreateContentView())
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_profile_more_selector)
    }

    override fun onViewCreated(contentView: View) {
        setBackgroundColor(ColorUtils.getColor(R.color.black0))
        val binding = PopProfileMoreSelectorBinding.bind(contentView)
        binding.apply {
            // pullBlackLayout maps to onPrimaryClick and reportLayout to onSecondaryClick; both
            // dismiss after the callback.
            pullBlackLayout.setOnClickListener {
                clickListener?.onPrimaryClick()
                dismiss(true)
            }
            reportLayout.setOnClickListener {
                clickListener?.onSecondaryClick()
                dismiss(true)
            }
        }
    }

    var clickListener: ActionListener? = null

    interface ActionListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
