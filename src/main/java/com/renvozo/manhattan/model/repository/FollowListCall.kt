/*
 * Holds the arguments of one follow-list request and runs it through the repository when the
 * object is invoked.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.UserBean

class FollowListCall(
    private val repository: FriendShipFollowFansListRepository,
    private val visit_uid: Long,
    private val count: Int,
    private val cursor: String?
) {

    /**
     * Every invocation sends the same arguments, and a null cursor is passed on unchanged.
     */
    suspend operator fun invoke(): CommonResult<GeneralListBean<UserBean>> {
        return repository.requestFollowList(visit_uid, count, cursor)
    }

}
