/*
 * Fetches a user's IM signature. requestTimSig unwraps the server answer through executeResponse,
 * and getTimSig wraps that in safeApiCall so thrown exceptions also come back as Error.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient

/**
 * The IM signature of a user (adapted from groupdating's TimRepository).
 */
class TimRepository : BaseRepository() {

    private suspend fun requestTimSig(userId: String): CommonResult<GeneralValueBean> =
        executeResponse(RetrofitClient.service.getTimSig(userId))

    suspend fun getTimSig(userId: String): CommonResult<GeneralValueBean> =
        safeApiCall({ requestTimSig(userId) }, "")
}
