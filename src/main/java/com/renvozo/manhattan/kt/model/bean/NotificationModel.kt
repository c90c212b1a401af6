/*
 * Holds display data for one notification entry; the numbers start at 0 and the strings at null
 * until set.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

class NotificationModel : BaseModel() {
    var iconResId = 0
    var name: String? = null
    var backgroundColor = 0
    var desc: String? = null
    var unreadCount = 0
}
