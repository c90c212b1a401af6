package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * @property body        [NotificationCommentsBody] 通知消息体
 * @property contentId  int64                      动态内容ID
 * @property createTime int64                      通知时间
 * @property id          int64                      通知ID
 * @property uid         int64                      用户ID
 */

data class NotificationCommentsBean(
        val body: NotificationCommentsBody,
        val contentId: Long,
        val createTime: Long,
        val id: Long,
        val uid: Long
) : BaseBean()
