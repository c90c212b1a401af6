/*
 * Binds users into invite rows with avatar, nickname and formatted id, and gives each row a click
 * listener tied to this adapter and its item.
 */
package com.renvozo.manhattan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.UserBean
import common.app.base.listener.ItemClickListener
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.StringUtils

class InviteUserInfoAdapter : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.adapter_invite_user_info), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        ImageLoader.loadAvatar(context, item.avatar, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_nickname, item.nickname)
        holder.setText(R.id.tv_user_id, StringUtils.getString(R.string.base_bufang_id, item.uid))
        // A new listener is set on every bind, replacing the one from the view's previous item, so
        // a recycled row reports its current user.
        holder.itemView.setOnClickListener(ItemClickListener(this, item))
    }

}
