/*
 * Loads paged user lists for one visited user, the follow list and the fans list, through the
 * shared Retrofit service. Each method awaits the service call first, then hands its response to
 * executeResponse inherited from BaseRepository and returns that result.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class FriendShipFollowFansListRepository : BaseRepository() {

    /**
     * The nullable cursor and count are passed to the service unchanged.
     */
    suspend fun requestfollowList(visitUid: Long, count: Int, cursor: String?): CommonResult<CommonListBean<UserModel>> {
        return executeResponse(
            RetrofitClient.service.followList(
                visitUid,
                count,
                cursor
            )
        )
    }

    suspend fun requestfansList(visitUid: Long, count: Int, cursor: String?): CommonResult<CommonListBean<UserModel>> {
        return executeResponse(
            RetrofitClient.service.fansList(
                visitUid,
                count,
                cursor
            )
        )
    }
}
