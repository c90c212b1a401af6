/*
 * Fetches and updates user data through the shared Retrofit service in two layers. Each request
 * method calls one service endpoint and hands the result to the inherited executeResponse. The get
 * methods, userSelf and userUpdateSelf instead pass a lambda that calls the matching request
 * method to the inherited safeApiCall. The class keeps no state of its own, so its calls need no
 * set order.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository

class UserRepository : BaseRepository() {

    /**
     * The service call is an ordinary argument, so it runs before executeResponse is entered.
     */
    suspend fun requestUpdateUserSelf(model: UserModel) = executeResponse(
        RetrofitClient.service.updateUserSelf(model)
    )

    /**
     * The request sits in a lambda, so it runs only when safeApiCall invokes it.
     */
    suspend fun getUser(
        visitUid: Long,
        withCounters: Boolean,
        withFriendship: Boolean
    ) = safeApiCall({ requestUser(visitUid, withCounters, withFriendship) }, "")

    /**
     * A null cursor is forwarded unchanged, along with count.
     */
    suspend fun requestUserRewrites(
        visitUid: Long,
        count: Int,
        cursor: String?
    ) = executeResponse(
        RetrofitClient.service.userRewrites(
            visitUid = visitUid,
            count = count,
            cursor = cursor
        )
    )

    suspend fun requestUser(visitUid: Long, withCounters: Boolean, withFriendship: Boolean) =
        executeResponse(
            RetrofitClient.service.user(
                visitUid = visitUid,
                withCounters = withCounters,
                withFriendship = withFriendship
            )
        )

    suspend fun requestUserLikes(
        visitUid: Long,
        count: Int,
        cursor: String?
    ) = executeResponse(
        RetrofitClient.service.userLikes(
            visitUid = visitUid,
            count = count,
            cursor = cursor
        )
    )

    suspend fun requestUserSelf() = executeResponse(
        RetrofitClient.service.userSelf()
    )

    suspend fun getUserLikes(
        visitUid: Long,
        count: Int,
        cursor: String?
    ) = safeApiCall({ requestUserLikes(visitUid, count, cursor) }, "")

    suspend fun getUserRewrites(
        visitUid: Long,
        count: Int,
        cursor: String?
    ) = safeApiCall({ requestUserRewrites(visitUid, count, cursor) }, "")

    suspend fun userSelf() = safeApiCall({ requestUserSelf() }, "")

    suspend fun userUpdateSelf(user: UserModel) = safeApiCall({ requestUpdateUserSelf(user) }, "")
}
