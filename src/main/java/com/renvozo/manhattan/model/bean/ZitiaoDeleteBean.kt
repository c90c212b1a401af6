/*
 * Holds id, creator uid, publisher source and status, all required with no defaults.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ZitiaoDeleteBean(
    val createUid: Long,
    val id: Long,
    val sourcePublisher: Int,
    val status: Int
) : BaseBean()
