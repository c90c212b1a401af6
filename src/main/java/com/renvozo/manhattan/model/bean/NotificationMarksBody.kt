/*
 * Payload for NotificationMarksBean, where both conversation and user may be null.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class NotificationMarksBody(
    val conversation: ConversationBean?,
    val user: UserBean?
) : BaseBean()
