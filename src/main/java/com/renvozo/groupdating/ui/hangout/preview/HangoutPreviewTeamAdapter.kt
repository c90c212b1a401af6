/*
 * Binds each team member to an avatar row. The initiator label shows only for the member whose uid
 * equals `createUid`, the nickname is set as text, and the first picture URL is loaded as the
 * avatar with a default placeholder.
 */
package com.renvozo.groupdating.ui.hangout.preview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.UserBean
import app.download.permission.AvatarImageLoader

/**
 * 预览出游详情页面组队人员切换 Adapter。
 *
 * @property data 组队成员数据源。
 */
class HangoutPreviewTeamAdapter(
    data: MutableList<UserBean>,
    private val createUid: Long
) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.hangout_preview_avatar_item, data) {

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        holder.setVisible(R.id.initiator_text, item.uid == createUid)
        holder.setText(R.id.name_text, item.nickname)
        // Avatar loading is skipped when `pic` is null or empty.
        item.pic?.firstOrNull()?.let {
            AvatarImageLoader.loadWithOptions(
                context,
                it,
                holder.getView(R.id.avatar_view),
                com.renvozo.groupdating.R.drawable.icon_default_avatar
            )
        }
    }
}
