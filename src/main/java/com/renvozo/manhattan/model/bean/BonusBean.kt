/*
 * Holds a bonus record whose six fields, bonus, conversation id and time, create time, rank and
 * uid, are nullable Longs.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class BonusBean(var bonus: Long?,
                     var conversationId: Long?,
                     var conversationTime: Long?,
                     var createTime: Long?,
                     var rank: Long?,
                     var uid: Long?) : BaseBean()
