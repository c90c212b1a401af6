/*
 * Binds instant-messaging conversations into notification rows: avatar, name, a preview line with
 * its time, and an unread badge. The preview comes from the last message's element type, then a
 * draft, if present, overrides it. removeConversation and updateConversation keep the list in step
 * with conversation events by matching conversationID, updating a row in place or inserting a new
 * one.
 */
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
import com.blankj.utilcode.util.StringUtils

class BaseUserTimConversationListAdapter :
    BaseQuickAdapter<TIMChatCoversationBean, BaseDataBindingHolder<AdapterNotificationConversationBinding>>(R.layout.adapter_notification_conversation),
    LoadMoreModule {

    private val tag = BaseUserTimConversationListAdapter::class.java.simpleName

    override fun convert(
        holder: BaseDataBindingHolder<AdapterNotificationConversationBinding>,
        item: TIMChatCoversationBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            ImageLoader.loadAvatar(context, item.avatar(), binding.ivAvatar)
            tvName.text = item.conversation.showName
            // The nested apply blocks only switch receivers; the assignments name tvLastMessage
            // and tvLastTime directly.
            tvLastMessage.apply last@{
                tvLastTime.apply last@{
                    item.conversation.lastMessage?.apply last@{
                        // Elements are checked in the order video, sound, image, text, and the
                        // first non-null one decides, so a message with both an image and text
                        // shows the image label.
                        tvLastMessage.text = when {
                            this.videoElem != null -> StringUtils.getString(R.string.im_notification_vidoe)
                            this.soundElem != null -> StringUtils.getString(R.string.im_notification_voice)
                            this.imageElem != null -> StringUtils.getString(R.string.im_notification_image)
                            this.textElem != null -> this.textElem.text
                            else -> StringUtils.getString(R.string.im_notification_other)
                        }
                        // The timestamp is in seconds and is scaled to milliseconds for the
                        // formatter, e.g. 60 becomes 60000.
                        tvLastTime.text = TimeFormatter.format(this.timestamp * 1000)
                    }
                    // Runs after the last-message block, so a non-null draft replaces both the
                    // preview text and the time with the draft and its own timestamp.
                    item.conversation.draftText?.apply last@{
                        tvLastMessage.text = this
                        tvLastTime.text = TimeFormatter.format(item.conversation.draftTimestamp * 1000)
                    }
                }
            }
            tvBadge.apply {
                // The badge is hidden whenever the unread count is zero or less.
                visibility = if (item.conversation.unreadCount > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Counts up to 99 show as they are; 100 or more show "99+", e.g. 150 becomes
                // "99+".
                text = if (item.conversation.unreadCount < 100) {
                    "${item.conversation.unreadCount}"
                } else {
                    "99+"
                }
            }
        }
    }

    /** Drops the row of a deleted conversation. */
    fun removeConversation(conversationId: String) {
        // Only the first match is removed; an unknown id changes nothing.
        val index = data.indexOfFirst { it.conversation.conversationID == conversationId }
        if (index >= 0) removeAt(index)
    }

    /** Replaces the row of a changed conversation, keeping its user; a new one goes on top. */
    fun updateConversation(conversation: com.tencent.imsdk.v2.V2TIMConversation) {
        val index = data.indexOfFirst { it.conversation.conversationID == conversation.conversationID }
        // setData replaces and rebinds that one position, so a changed conversation stays where it
        // was rather than moving to the top; an unknown one is wrapped in a bean built from the
        // conversation alone.
        if (index >= 0) setData(index, data[index].copy(conversation = conversation))
        else addData(0, TIMChatCoversationBean(conversation))
    }
}
