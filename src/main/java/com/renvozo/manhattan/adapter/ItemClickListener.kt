package com.renvozo.manhattan.adapter

import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.widget.dialog.ShareDialog
import com.renvozo.manhattan.widget.dialog.ShareManager

/**
 * Click actions on a feed card of BaseSrpAdapter: kind 0 opens the publisher's home page, kind 1
 * the story's share sheet with copy link.
 */
class ItemClickListener(
    private val kind: Int,
    private val adapter: BaseSrpAdapter,
    private val item: ConversationBean,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> UserHomePagerActivity.start(adapter.context, item.publisher, null)
            1 -> ShareManager.show(item, null, "1", { _, _ -> }, arrayListOf(
                ShareDialog.ItemData(R.drawable.ic_bottom_share_action_copy_link, StringUtils.getString(R.string.share_copy_link), 2)
            ), {})
        }
    }
}
