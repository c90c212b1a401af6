package com.renvozo.manhattan.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.R

/** Reminds before a follow and offers to follow the author; its "don't remind again" tick is stored for [FollowHelper]. */
class FollowHintDialogFragment : DialogFragment() {

    private var onFollow: (() -> Unit)? = null
    private var hideChecked = false

    companion object {
        /** Follows at once when the reminder already intercepted once; else shows it with "don't remind again" ticked as [hide]. */
        fun showHideDialog(fm: FragmentManager, intercepted: Boolean, hide: Boolean, onFollow: () -> Unit) {
            if (intercepted) {
                onFollow()
                return
            }
            FollowHintDialogFragment().apply {
                this.onFollow = onFollow
                hideChecked = hide
            }.show(fm, "FollowHintDialogFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_follow_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cbHide = view.findViewById<CheckBox>(R.id.cb_follow_hint_hide)
        cbHide.isChecked = hideChecked
        view.findViewById<View>(R.id.tv_follow_hint_cancel).setOnClickListener {
            SPUtils.getInstance().put(FollowHelper.SP_FOLLOW_REMIND_HIDDEN, cbHide.isChecked)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_follow_hint_follow).setOnClickListener {
            SPUtils.getInstance().put(FollowHelper.SP_FOLLOW_REMIND_HIDDEN, cbHide.isChecked)
            onFollow?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
