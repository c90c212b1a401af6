/*
 * Holds display data for one notification entry: text, icon resource, background colour and unread
 * count.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class NotificationBean(
        var name: String? = null,
        var desc: String? = null,
        var iconResId: Int = 0,
        var backgroundColor: Int = 0,
        var unreadCount: Int = 0

) : BaseBean()
