/*
 * Wraps the user calls of the shared Retrofit service in two layers. Each request method awaits
 * one call on RetrofitClient.instance.service and passes the response to executeResponse, giving a
 * CommonResult of the bean type. Each public method without the request prefix hands a lambda for
 * one request method, plus an empty string, to safeApiCall from BaseRepository. The request
 * methods are public too, so callers can skip safeApiCall. The class keeps no state of its own.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.bean.UserCoversBean

class UserRepository : BaseRepository() {
    /**
     * The lambda is passed unevaluated, so the request starts only when safeApiCall invokes it.
     */
    suspend fun user(visitUid: Long, withCounters: Boolean, withFriendship: Boolean) = safeApiCall(
        { requestUser(visitUid, withCounters, withFriendship) }, ""
    )

    suspend fun requestUser(
        visitUid: Long,
        withCounters: Boolean,
        withFriendship: Boolean
    ): CommonResult<UserBean> {
        // Arguments go to getUser in the same order as this method's parameters.
        val response = RetrofitClient.instance.service.getUser(
            visitUid,
            withCounters,
            withFriendship
        )
        return executeResponse(response)
    }

    suspend fun requestUserChampion(visitUid: Long): CommonResult<GeneralListBean<ConversationBean>> {
        return executeResponse(RetrofitClient.instance.service.getUserChampions(visitUid))
    }

    /**
     * count and cursor are passed straight through; no paging position is kept here, so the caller
     * must supply the cursor for each page.
     */
    suspend fun requestUserMarks(
        visitUid: Long, count: Int, cursor: String
    ): CommonResult<GeneralListBean<ConversationBean>> {
        return executeResponse(RetrofitClient.instance.service.getUserMarks(visitUid, count, cursor))
    }

    suspend fun requestUserSelf(): CommonResult<UserBean> {
        return executeResponse(RetrofitClient.instance.service.getUserSelf())
    }

    /**
     * The whole bean is sent as given; the result wraps the UserBean returned by the service, not
     * the argument.
     */
    suspend fun requestUpdateUserSelf(bean: UserBean): CommonResult<UserBean> {
        return executeResponse(RetrofitClient.instance.service.updateUserSelf(bean))
    }

    suspend fun requestUserLikes(
        visitUid: Long, count: Int, cursor: String
    ): CommonResult<GeneralListBean<ConversationBean>> {
        return executeResponse(RetrofitClient.instance.service.getUserLikes(visitUid, count, cursor))
    }

    /**
     * Unlike the profile calls, this one yields a GeneralValueBean rather than a UserBean.
     */
    suspend fun requestSetUserBackground(userCoversBean: UserCoversBean): CommonResult<GeneralValueBean> {
        return executeResponse(RetrofitClient.instance.service.setUserBackground(userCoversBean))
    }

    suspend fun getUserLikes(visitUid: Long, count: Int, cursor: String) = safeApiCall(
        { requestUserLikes(visitUid, count, cursor) }, ""
    )

    suspend fun getUserMarks(visitUid: Long, count: Int, cursor: String) = safeApiCall(
        { requestUserMarks(visitUid, count, cursor) }, ""
    )

    suspend fun setUserBackground(userCoversBean: UserCoversBean) = safeApiCall(
        { requestSetUserBackground(userCoversBean) }, ""
    )

    suspend fun userChampions(visitUid: Long) = safeApiCall(
        { requestUserChampion(visitUid) }, ""
    )

    suspend fun userSelf() = safeApiCall(
        { requestUserSelf() }, ""
    )

    suspend fun userUpdateSelf(user: UserBean) = safeApiCall(
        { requestUpdateUserSelf(user) }, ""
    )
}
