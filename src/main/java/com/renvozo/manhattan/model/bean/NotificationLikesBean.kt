package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 *description: 点赞
 */
data class NotificationLikesBean(
    val body: NotificationLikesBody,
    val contentId: Long,
    val createTime: Long,
    val id: Long,
    val uid: Long
) : BaseBean()
