/*
 * Binds each rewrite notification row with the sender's avatar and nickname, their message in
 * bold, the time and the rewrite text.
 */
package com.renvozo.manhattan.kt.adapter

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterNotificationRewriteBinding
import com.renvozo.manhattan.kt.model.bean.NotificationRewritesModel

import app.download.permission.ImageLoader
import com.renvozo.manhattan.util.TimeFormatter

class NotificationRewriteListAdapter : BaseQuickAdapter<NotificationRewritesModel, BaseDataBindingHolder<AdapterNotificationRewriteBinding>>(R.layout.adapter_notification_rewrite), LoadMoreModule {
    override fun convert(holder: BaseDataBindingHolder<AdapterNotificationRewriteBinding>, item: NotificationRewritesModel) {
        holder.dataBinding?.let {
            // A missing URL shows the placeholder in place of the recycled row's avatar.
            ImageLoader.loadImage(context, item.body.user.avatar, it.ivAvatar)
            it.tvUserName.text = item.body.user.nickname
            // SpanUtils, built on the text view, writes the bold text into that view on create(),
            // so no separate text assignment is needed.
            item.body.message?.let { message ->
                SpanUtils(it.tvMessageContent).apply {
                    append(message.body)
                    setBold()
                }.create()
            }
            // The span builder above runs only for a non-null message. Clearing the text here
            // stops a recycled row from keeping its previous message.
            if (item.body.message == null) it.tvMessageContent.text = null
            it.tvTime.text = TimeFormatter.format(item.createTime)
            it.tvRewriteContent.text = item.body.rewrite.body
        }
    }
}
