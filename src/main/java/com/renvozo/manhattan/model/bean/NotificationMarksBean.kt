/*
 * Notification record carrying its ids, its creation time and a non-null NotificationMarksBody
 * payload.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class NotificationMarksBean(
    val body: NotificationMarksBody,
    val contentId: Long,
    val createTime: Long,
    val id: Long,
    val uid: Long
) : BaseBean()
