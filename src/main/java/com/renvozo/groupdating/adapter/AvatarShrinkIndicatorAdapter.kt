/*
 * Draws the bottom thumbnail strip: each UserBean shows only its first picture. The row at
 * selectedPosition gets the ring and full alpha, the same highlight rule as the expanded indicator
 * but with no name.
 */
package com.renvozo.groupdating.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.UserBean

/**
 *
 * 进入用户详情页面的底部缩略图  适配器.
 *
 */
class AvatarShrinkIndicatorAdapter protected constructor() :
    BaseQuickAdapter<UserBean, BaseViewHolder>(0) {
    /**
     * Defaults to row 0; as a plain var it only affects rows when they are rebound.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: UserBean) {

        // A null or empty pic list leaves the view untouched rather than calling get(0) on
        // nothing.
        if (!ListUtils.isEmpty(item.pic)){
            AvatarImageLoader.loadAvatar(context, item.pic?.get(0), holder.getView(R.id.iv_avatar))
        }

        holder.setVisible(R.id.view_ring,holder.adapterPosition == selectedPosition)
        holder.getView<ImageView>(R.id.iv_avatar).alpha =
            if (holder.adapterPosition == selectedPosition) 1f else 0.8f

    }
}
