/*
 * Fetches a user's fans list and follow list from the remote service, each returned as a
 * CommonResult wrapping a list of UserBean. Both methods take the same user id, count and cursor,
 * call the matching service endpoint, and pass that call to the inherited executeResponse.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.UserBean

class FriendShipFollowFansListRepository : BaseRepository() {

    /**
     * 拉粉丝列表
     */
    suspend fun requestFansList(
        visit_uid: Long,
        count: Int,
        cursor: String?
    ): CommonResult<GeneralListBean<UserBean>> {
        // The service is looked up through RetrofitClient on each request instead of being held in
        // a field.
        return executeResponse(
            RetrofitClient.getService()
                .getFansList(visit_uid, count, cursor)
        )
    }

    /**
     * 拉关注列表
     */
    suspend fun requestFollowList(
        visit_uid: Long,
        count: Int,
        cursor: String?
    ): CommonResult<GeneralListBean<UserBean>> {
        return executeResponse(
            RetrofitClient.getService()
                .getFollowList(visit_uid, count, cursor)
        )
    }

}
