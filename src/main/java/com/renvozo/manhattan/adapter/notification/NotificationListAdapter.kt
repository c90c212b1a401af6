/*
 * Binds each notification category row from a NotificationBean: a rounded tinted avatar
 * background, the icon, name, description and an unread badge.
 */
package com.renvozo.manhattan.adapter.notification

import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterNotificationBinding
import com.renvozo.manhattan.model.bean.NotificationBean
import com.noober.background.drawable.DrawableCreator

class NotificationListAdapter : BaseQuickAdapter<NotificationBean, BaseDataBindingHolder<AdapterNotificationBinding>>(R.layout.adapter_notification),
    LoadMoreModule {

    override fun convert(holder: BaseDataBindingHolder<AdapterNotificationBinding>, item: NotificationBean) {
        holder.dataBinding?.let {
            // A new drawable is built on every bind. It has a 30 dp corner radius converted to
            // pixels and the item's own solid color, so each row carries its own tint.
            val background =
                DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat()).setSolidColor(item.backgroundColor).build()
            it.clAvatar.background = background
            it.ivIcon.setImageResource(item.iconResId)
            it.tvName.text = item.name
            it.tvDesc.text = item.desc
            // GONE rather than INVISIBLE, so a row with zero unread leaves no space for the badge.
            it.viewBadge.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        }
    }


}
