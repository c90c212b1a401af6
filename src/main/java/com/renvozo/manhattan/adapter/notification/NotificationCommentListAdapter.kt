/*
 * Binds each comment notification row. A non-null conversation selects the work-comment layout
 * with the work's summary; otherwise the row uses the reply layout with the replied user and
 * parent comment. Both branches only fill local values, and those values are applied to the views
 * in one place at the end.
 */
package com.renvozo.manhattan.adapter.notification

import android.text.TextUtils

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterNotificationCommentBinding
import com.renvozo.manhattan.model.bean.NotificationCommentsBean

import app.download.permission.ImageLoader
import com.renvozo.manhattan.util.TimeFormatter

class NotificationCommentListAdapter : BaseQuickAdapter<NotificationCommentsBean, BaseDataBindingHolder<AdapterNotificationCommentBinding>>(R.layout.adapter_notification_comment),
    LoadMoreModule {
    override fun convert(holder: BaseDataBindingHolder<AdapterNotificationCommentBinding>, item: NotificationCommentsBean) {
        holder.dataBinding?.let {
            // The same conversation null check later selects the branch, so the description and
            // the layout always agree.
            it.tvDesc.text = StringUtils.getString(
                // 对话的评论
                if (item.body.conversation == null) R.string.notification_comment_reply_you
                // 作品的评论
                else R.string.notification_comment_comment_you
            )
            it.tvTime.text = TimeFormatter.format(item.createTime)
            it.tvUserName.text = item.body.user?.nickname
            // The avatar is loaded only when both the user and the avatar URL are present.
            item.body.user?.avatar?.let { url ->
                ImageLoader.loadImage(context, url, it.ivAvatar)
            }
            // Every branch assigns all of these before they are applied below. The text size is in
            // sp, because TextView.setTextSize(Float) uses scaled pixels.
            var backgroundResId: Int
            var originalTextSize: Int
            var summaryText = ""
            var commentText = ""
            var singleLine: Boolean
            // 作品的评论
            if (item.body.conversation != null) {
                backgroundResId = R.drawable.ic_notification_comment_comment
                originalTextSize = 14
                item.body.conversation.let { work ->
                    singleLine = true
                    // A null or empty work summary leaves the text blank here. The empty-text
                    // fallback further down then replaces it.
                    summaryText = if (!TextUtils.isEmpty(work.summary)) work.summary!! else ""
                    if (item.body.comment != null) {
                        commentText = item.body.comment.body ?: ""
                    }
                }
            }
            // 对话的评论
            else {
                backgroundResId = R.drawable.ic_notification_comment_reply
                originalTextSize = 12
                singleLine = false
                // The reply line is the replied user's nickname, a full-width colon, then the
                // parent comment's body. For example, nickname A and body hi give "A：hi". With no
                // replied user, the line is only the body.
                summaryText = if (item.body.repliedUser != null) {
                    item.body.repliedUser!!.nickname + "："
                } else ""
                if (item.body.comment != null) {
                    summaryText += item.body.comment.body ?: ""
                }

                if (item.body.subComment != null) {
                    commentText = item.body.subComment.body ?: ""
                }
            }
            // Any text left empty by its branch falls back to the same empty-summary string, for
            // example a reply with no sub comment.
            if (TextUtils.isEmpty(summaryText)) {
                summaryText = StringUtils.getString(R.string.base_work_empty_summary)
            }
            if (TextUtils.isEmpty(commentText)) {
                commentText = StringUtils.getString(R.string.base_work_empty_summary)
            }
            it.tvOriginalContent.text = summaryText
            it.tvCommentContent.text = commentText
            it.ivCommentType.setBackgroundResource(backgroundResId)
            it.tvOriginalContent.setTextSize(originalTextSize.toFloat())
            it.tvOriginalContent.setSingleLine(singleLine)
        }
    }
}
