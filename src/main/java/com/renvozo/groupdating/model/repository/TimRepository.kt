/*
 * Fetches a per-user signature from the API service, with the public method running the private
 * request through the base repository's call wrapper.
 */
package com.renvozo.groupdating.model.repository

import app.api.ApiClient
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean

class TimRepository : BaseRepository() {

    private suspend fun requestTimSig(userId: String): CommonResult<CommonValueBean> =
        executeResponse(ApiClient.getService().getTencentSig(userId))

    /**
     * The only caller of requestTimSig, passing it as a lambda to safeApiCall.
     */
    suspend fun getTimSig(userId: String): CommonResult<CommonValueBean> =
        safeApiCall({ requestTimSig(userId) }, "")
}
