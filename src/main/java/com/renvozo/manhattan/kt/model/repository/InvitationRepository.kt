/*
 * Fetches an invitation and validates a code through the shared Retrofit service. Each call hands
 * the raw service response to BaseRepository's executeResponse and returns the CommonResult it
 * builds.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

/**
 * 邀请相关
 */
class InvitationRepository : BaseRepository() {

    suspend fun requestInvite(): CommonResult<CommonValueBean> {
        RetrofitClient.instance.getService().invite().let {
            return executeResponse(it)
        }
    }

    suspend fun requestValidate(code: String): CommonResult<CommonValueBean> {
        RetrofitClient.instance.getService().validate(code).let {
            return executeResponse(it)
        }
    }

    /**
     * These are plain aliases. Unlike the notification getters they add no safeApiCall wrapper, so
     * an exception thrown by the service call reaches the caller directly.
     */
    suspend fun getInvite() = requestInvite()

    suspend fun getValidate(code: String) = requestValidate(code)

}
