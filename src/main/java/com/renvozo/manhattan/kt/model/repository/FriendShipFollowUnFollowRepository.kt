/*
 * Fetches follower and following lists and sends follow and unfollow requests through the shared
 * Retrofit service. Each public call hands a lambda over its matching request function to the
 * inherited safeApiCall, and each request function passes the service call's result to
 * executeResponse to build a CommonResult.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class FriendShipFollowUnFollowRepository : BaseRepository() {
    /**
     * visitUid, count and cursor go unchanged to the endpoint, so cursor may be null here too.
     */
    suspend fun fansList(
            visitUid: Long, count: Int, cursor: String?
    ) = safeApiCall({ requestfansList(visitUid, count, cursor) }, "")

    suspend fun followList(
            visitUid: Long, count: Int, cursor: String?
    ) = safeApiCall({ requestfollowList(visitUid, count, cursor) }, "")

    /**
     * follow and unfollow send only one user id each and yield a CommonValueBean result.
     */
    suspend fun follow(followedUid: Long) = safeApiCall({ requestFollow(followedUid) }, "")

    suspend fun unfollow(unfollowedUid: Long) = safeApiCall({ requestUnfollow(unfollowedUid) }, "")

    /**
     * The request functions are public, so calling one directly skips the safeApiCall wrapper.
     */
    suspend fun requestfansList(
            visitUid: Long, count: Int, cursor: String?
    ): CommonResult<CommonListBean<UserModel>> =
            executeResponse(RetrofitClient.service.fansList(visitUid, count, cursor))


    suspend fun requestfollowList(
            visitUid: Long, count: Int, cursor: String?
    ): CommonResult<CommonListBean<UserModel>> =
            executeResponse(RetrofitClient.service.followList(visitUid, count, cursor))


    suspend fun requestFollow(followedUid: Long): CommonResult<CommonValueBean> {
        return executeResponse(RetrofitClient.service.follow(followedUid))
    }

    suspend fun requestUnfollow(unfollowedUid: Long): CommonResult<CommonValueBean> {
        return executeResponse(RetrofitClient.service.unfollow(unfollowedUid))
    }

}
