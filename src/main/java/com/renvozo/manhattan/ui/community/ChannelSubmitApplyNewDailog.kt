/*
 * Implements a centred dialog where the user asks for a new channel by entering a name and an
 * optional description. Each field has a watcher that updates a length counter. A shared click
 * listener class handles both submit and close, picking the action from an integer kind.
 * Submitting requires a non-empty name. It then records an analytics event carrying the name and
 * the reason, shows a success toast, and dismisses the dialog.
 */
package com.renvozo.manhattan.ui.community

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogChannelSubmitApplyBinding
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import app.clipboard.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class ChannelSubmitApplyNewDailog : BaseDialogFragment<DialogChannelSubmitApplyBinding>(R.layout.dialog_channel_submit_apply) {

    override fun initView() {

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        binding?.apply {
            edName.addTextChangedListener(NameInputWatcher(this))
            edDes.addTextChangedListener(DescInputWatcher(this))
            // Kind 0 submits and kind 1 closes. The same class serves both buttons.
            tvSubmit.setOnClickListener(SubmitClickListener(0, this@ChannelSubmitApplyNewDailog))
            ivClose.setOnClickListener(SubmitClickListener(1, this@ChannelSubmitApplyNewDailog))
        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    override fun onStart() {
        super.onStart()
        // The window must exist by onStart. For a 1080 px wide screen at density 3, the width is
        // 1080 − 252 = 828 px, and the height follows the content.
        dialog!!.window!!.apply {
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84f)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    class SubmitClickListener(private val kind:Int,private val target:Any):View.OnClickListener{

        /**
         * Kind 0 calls getInstance to validate and submit, and kind 1 just dismisses.
         */
        override fun onClick(view: View?) {
            when(kind){
                0 -> getInstance(target as ChannelSubmitApplyNewDailog)
                1 -> (target as ChannelSubmitApplyNewDailog).dismissAllowingStateLoss()
                else -> throw NullPointerException()
            }
        }

        fun getInstance(target:ChannelSubmitApplyNewDailog){
            // This assumes the view binding is still alive, which holds while the dialog's buttons
            // can be clicked.
            val binding = target.binding!!
            // Only emptiness is checked, so a name made only of spaces passes.
            if (TextUtils.isEmpty(binding.edName.text)) {
                ToastUtils.show(R.string.channel_name_not_empty)
            } else {
                val desc = if (TextUtils.isEmpty(binding.edDes.text.toString())) {
                    ""
                } else {
                    binding.edDes.text.toString()
                }
                // The event records the name as channel_name and the description as reason. The
                // reason is an empty string when nothing was typed.
                AnalyticsFacade.trackEvent(
                    "newchannel_apply", EventSpec.Rule("channel_name", binding.edName.text.toString()),
                    EventSpec.Rule("reason", desc)
                )
                ToastUtils.show(R.string.recommend_channel_apply_add_success)
                // State loss is allowed so that dismissing does not throw if the host's state was
                // already saved.
                target.dismissAllowingStateLoss()
            }
        }

    }

    class NameInputWatcher(private val binding: DialogChannelSubmitApplyBinding) :TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                binding.tvNameInputCount.apply {
                    visibility = View.VISIBLE
                    // The counter shows typed length against 14. For example, "Music" gives 5/14.
                    text = "${s.length}/14"
                }
            } else {
                // INVISIBLE keeps the counter's space in the layout, so the field does not shift
                // when text is cleared.
                binding.tvNameInputCount.visibility = View.INVISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    class DescInputWatcher(private val binding: DialogChannelSubmitApplyBinding) :TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                binding.tvDesInputCount.apply {
                    visibility = View.VISIBLE
                    // Works like the name counter but against 140. For example, 32 characters
                    // gives 32/140.
                    text = "${s.length}/140"
                }
            } else {
                binding.tvDesInputCount.visibility = View.INVISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

}
