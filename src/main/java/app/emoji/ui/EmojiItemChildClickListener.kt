/*
 * Handles taps on an emoji image in the pager list. Depending on the emoji, it requests storage
 * permission, opens a confirmation dialog, or sends the emoji directly.
 */
package app.emoji.ui

import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.ui.emoji.EmojiConfirmDialog
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment
import com.renvozo.groupdating.R

class EmojiItemChildClickListener (private val fragment: EmojiPagerFragment): OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (view.id == R.id.iv_emoji) {
            val emoji = adapter.getItem(position) as EmojiBean
            // An emoji with a null id is ignored; a negative id marks an entry that triggers the
            // storage permission request instead of being sent.
            emoji.id?.let {
                if (it < 0) {
                    fragment.requestStoragePermission()
                    return
                } else if (fragment.viewModel.isFirstPage) {
                    // On the first page a tap only opens a confirm dialog showing the emoji's
                    // picture; the dialog is given EmojiItemClickListener for this emoji.
                    EmojiConfirmDialog.newInstance(
                        StringUtils.getString(R.string.emoji_confirm_replace),
                        "",
                        EmojiItemClickListener(fragment, emoji),
                        EmojiEmptyClickListener.INSTANCE,
                        StringUtils.getString(R.string.emoji_confirm_upload),
                        StringUtils.getString(R.string.base_cancel),
                        emoji.picUrl,
                        true
                    ).show(fragment.childFragmentManager, null)
                } else {
                    // The recent list is updated before use, and selectedEmojiLiveData is set
                    // last, so observers see the emoji after both calls.
                    fragment.viewModel.updateRecentEmoji(emoji)
                    fragment.viewModel.useEmoji(emoji)
                    fragment.viewModel.selectedEmojiLiveData.value = emoji
                }
            }
        }
    }
}
