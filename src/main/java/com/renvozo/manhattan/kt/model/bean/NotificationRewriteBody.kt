/*
 * Groups the rewrite, its user and an optional message for one rewrite notification; only message
 * may be null.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.MessageModel
import com.renvozo.manhattan.repository.model.base.BaseModel

data class NotificationRewriteBody(val message: MessageModel?,
                                   val rewrite: RewriteModel,
                                   val user: UserModel) : BaseModel()
