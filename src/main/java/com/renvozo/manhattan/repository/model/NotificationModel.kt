/*
 * Holds display data for one notification entry. The numeric fields default to 0 and the text
 * fields to null.
 */
package com.renvozo.manhattan.repository.model

import com.renvozo.manhattan.repository.model.base.BaseModel

class NotificationModel : BaseModel() {
    var backgroundColor = 0
    var iconResId = 0
    var unreadCount = 0
    var name: String? = null
    var desc: String? = null
}
