package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * 评论通知体
 * message - 会话动态信息
 * comment - 评论信息
 * user - 用户信息
 * speaker - 发布者信息
 * @property repliedUser 回复的人
 * @property behaviorExt 交互行为的额外信息
 */
data class NotificationCommentsBody(
        val comment: CommentBean?,
        val conversation: ConversationBean?,
        val message: MessageBean?,
        val repliedUser: UserBean?,
        val speaker: SpeakerBean?,
        val subComment: CommentBean?,
        val user: UserBean?,
        val behaviorExt: Int = 0
) : BaseBean()
