/*
 * Fetches bonus data through the shared Retrofit service: the bonus list, the list of bonus works
 * and the bonus total. Each call's response goes through executeResponse from BaseRepository,
 * which yields a CommonResult.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.BonusModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class BonusRepository : BaseRepository() {
    /**
     * The arguments arrive here as (limit, cursor) but the service takes (cursor, limit), so keep
     * the order swapped when editing these calls.
     */
    suspend fun requestBonusList(limit: Int, cursor: String?): CommonResult<CommonListBean<BonusModel>> =
        executeResponse(RetrofitClient.service.fetchBonusList(cursor, limit))

    suspend fun requestBonusWorksList(limit: Int, cursor: String?): CommonResult<CommonListBean<ConversationModel>> =
        executeResponse(RetrofitClient.service.fetchBonusWorksList(cursor, limit))

    suspend fun requestBonusTotal(): CommonResult<CommonValueBean> =
        executeResponse(RetrofitClient.service.fetchBonusTotal())
}
