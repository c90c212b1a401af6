package com.renvozo.manhattan.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterNotificationConversationBinding
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import app.download.permission.ImageLoader
import com.renvozo.manhattan.util.TimeFormatter
import l.i.a.a.d0_2

class BasicUserTimConversationListAdapter :
    BaseQuickAdapter<TIMChatCoversationBean, BaseDataBindingHolder<AdapterNotificationConversationBinding>>(
        R.layout.adapter_notification_conversation
    ), LoadMoreModule {

    val simpleName: String = BasicUserTimConversationListAdapter::class.java.simpleName

    override fun convert(
        holder: BaseDataBindingHolder<AdapterNotificationConversationBinding>,
        item: TIMChatCoversationBean
    ) {
        val binding = holder.dataBinding
        val bean = item
        binding?.apply {
            ImageLoader.loadAvatar(context, bean.avatar(), ivAvatar)
            tvName.setText(bean.conversation.showName)
            bean.conversation.lastMessage?.apply {
                // Element checks run in order: video, voice, image, then text, so a message with
                // several elements gets the first matching label.
                tvLastMessage.text = when {
                    videoElem != null -> d0_2.a(R.string.im_notification_vidoe)
                    soundElem != null -> d0_2.a(R.string.im_notification_voice)
                    imageElem != null -> d0_2.a(R.string.im_notification_image)
                    textElem != null -> textElem.text
                    else -> d0_2.a(R.string.im_notification_other)
                }
                // Timestamps are scaled by 1000, seconds to milliseconds; for example 1,700
                // becomes 1,700,000.
                tvLastTime.text = TimeFormatter.format(timestamp * 1000)
            }
            // A draft runs after the last message, so its text and time replace it.
            bean.conversation.draftText?.let {
                tvLastMessage.setText(it)
                tvLastTime.text = TimeFormatter.format(bean.conversation.draftTimestamp * 1000)
            }

            // 未读消息数为0时隐藏未读消息数角标
            tvBadge.visibility = if (bean.conversation.unreadCount > 0) View.VISIBLE else View.GONE
            val unreadCount = bean.conversation.unreadCount.toLong()
            // Counts of 100 or more show "99+". For example, 57 shows "57" and 150 shows "99+".
            tvBadge.text = if (unreadCount < 100) unreadCount.toString() else "99+"
        }
    }
}
