/*
 * Shows a user in the detail-page avatar strip as their first picture plus nickname. The row whose
 * adapter position equals selectedPosition gets a visible ring and full opacity. Changing
 * selectedPosition redraws nothing, so the caller must set it and then have the rows rebound.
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
 * 进入用户详情页面的照片 适配器.
 *
 * 头像 + 名字.
 *
 */
class AvatarExpandIndicatorAdapter protected constructor() :
    BaseQuickAdapter<UserBean, BaseViewHolder>(0) {
    /**
     * Plain field with no setter logic, starting at the first row.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        // A null or empty pic list skips loading, so get(0) never runs on an empty list; the image
        // view keeps whatever a recycled holder last showed.
        if (!ListUtils.isEmpty(item.pic)) {
            AvatarImageLoader.loadAvatar(
                context,
                item.pic?.get(0),
                holder.getView(R.id.iv_avatar)
            )
        }
        holder.setText(
            R.id.tv_name,
            item.nickname
        )

        // Example: with selectedPosition 2, row 2 shows the ring at alpha 1, and every other row
        // hides it at 0.8.
        holder.setVisible(R.id.view_ring, holder.adapterPosition == selectedPosition)
        holder.getView<ImageView>(R.id.iv_avatar).alpha =
            if (holder.adapterPosition == selectedPosition) 1f else 0.8f
    }

}
