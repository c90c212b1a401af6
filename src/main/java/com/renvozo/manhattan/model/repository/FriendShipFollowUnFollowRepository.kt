/*
 * Sends follow and unfollow requests for a user id, and fetches follow and fans lists of UserBean
 * in pages, all through the service from RetrofitClient.instance. Each public pair works in two
 * steps: the outer method gives safeApiCall a lambda that runs its request method, and the request
 * method passes the raw service response to executeResponse. Both of those helpers are inherited
 * from BaseRepository. No state is kept between calls.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.UserBean

class FriendShipFollowUnFollowRepository : BaseRepository() {

    suspend fun follow(followed_uid: Long): CommonResult<GeneralValueBean> {
        return safeApiCall({ requestFollow(followed_uid) }, "")
    }

    /**
     * Calling this directly skips the safeApiCall wrapper that follow adds around it.
     */
    suspend fun requestFollow(followedUid: Long): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.instance.getService().follow(followedUid)
        return executeResponse(response)
    }

    suspend fun unfollow(unfollowedUid: Long): CommonResult<GeneralValueBean> {
        return safeApiCall({ requestUnfollow(unfollowedUid) }, "")
    }

    suspend fun requestUnfollow(unfollowedUid: Long): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.instance.getService().unfollow(unfollowedUid)
        return executeResponse(response)
    }

    suspend fun getFollowList(visitUid: Long, count: Int, cursor: String?): CommonResult<GeneralListBean<UserBean>> {
        return safeApiCall({ requestFollowList(visitUid, count, cursor) }, "")
    }

    /**
     * count and cursor go to followList unchanged, so a null cursor stays null, just as in
     * requestFansList.
     */
    suspend fun requestFollowList(visitUid: Long, count: Int, cursor: String?): CommonResult<GeneralListBean<UserBean>> {
        val response = RetrofitClient.instance.getService().followList(visitUid, count, cursor)
        return executeResponse(response)
    }

    suspend fun getFansList(visitUid: Long, count: Int, cursor: String?): CommonResult<GeneralListBean<UserBean>> {
        return safeApiCall({ requestFansList(visitUid, count, cursor) }, "")
    }

    suspend fun requestFansList(visitUid: Long, count: Int, cursor: String?): CommonResult<GeneralListBean<UserBean>> {
        val response = RetrofitClient.instance.getService().fansList(visitUid, count, cursor)
        return executeResponse(response)
    }
}
