/*
 * Holds one mutable, optional musicID string, which stays null unless set.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ConversationExtBean(var musicID: String? = null) : BaseBean()
