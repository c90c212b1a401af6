/*
 * Shows a dialog that lists avatar strings, passed in the fragment arguments under
 * "intent_key_list", in a horizontal RecyclerView. initView builds the list from the arguments,
 * then hands the dialog itself to the click listeners on the complete text and the close layout.
 * MatchSuccessAvatarAdapter binds each string into the item layout's avatar ImageView.
 */
package com.renvozo.groupdating.ui.match

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.listener.ConfirmCallback
import app.match.callback.MatchSuccessClickListener
import app.match.callback.MatchSuccessDismissListener
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogMatchSuccessBinding
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment

class MatchSuccessDialog : BaseDialogFragment<DialogMatchSuccessBinding>(R.layout.dialog_match_success) {

    /**
     * Nullable and public; it stays null until a caller assigns it.
     */
    var listener: ConfirmCallback? = null

    override fun initData() {

    }

    override fun initView() {
        // Clears the window background so only the layout's own drawing shows; if the dialog does
        // not exist yet, the safe call skips this.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // With no arguments, the list gets no layout manager or adapter and shows nothing.
        arguments?.let {
            // This is null when the key is absent, and the adapter constructor accepts a nullable
            // list.
            val avatarList = it.getStringArrayList("intent_key_list")
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.avatarList.layoutManager = layoutManager
            val adapter = MatchSuccessAvatarAdapter(avatarList)
            binding.avatarList.adapter = adapter
        }

        // Both listeners receive this dialog, so whatever they do starts from this fragment.
        binding.completeText.setOnClickListener(MatchSuccessClickListener(this))
        binding.closeLayout.setOnClickListener(MatchSuccessDismissListener(this))
    }

    override fun initListener() {
    }

    companion object {

    }

    /**
     * One row per string in the list, in list order.
     */
    class MatchSuccessAvatarAdapter(data: ArrayList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_match_success_avatar, data) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Each item string is passed as the avatar source for this row's image view.
            val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
            AvatarImageLoader
                .loadAvatar(context, item, avatarView)
        }
    }
}
