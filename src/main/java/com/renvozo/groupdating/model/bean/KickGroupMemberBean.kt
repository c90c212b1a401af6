/*
 * Holds a group id and a user id as an immutable pair of strings.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class KickGroupMemberBean(
        val groupId: String,
        val userId: String
) : BaseBean() {
    override fun clone(): Any {
        return super.clone()
    }
}
