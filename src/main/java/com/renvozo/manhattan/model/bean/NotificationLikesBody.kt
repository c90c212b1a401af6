/*
 * Like notification payload with nullable conversation and user, and behaviorExt defaulting to
 * zero.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class NotificationLikesBody(
    val conversation: ConversationBean?,
    val user: UserBean?,
    val behaviorExt: Int = 0
) : BaseBean()
