/*
 * Fetches the bonus list, the bonus total and the bonus works list through RetrofitClient's
 * service. Each method wraps the raw response with the inherited executeResponse and returns it as
 * a CommonResult.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.BonusBean
import com.renvozo.manhattan.model.bean.ConversationBean

class BonusRepository : BaseRepository() {

    /**
     * Takes count first, but getBonusList receives cursor first, so keep this order when changing
     * either signature.
     */
    suspend fun requestBonusList(count: Int, cursor: String?): CommonResult<GeneralListBean<BonusBean>> {
        val response = RetrofitClient.getService()
            .getBonusList(cursor, count)
        return executeResponse(response)
    }

    suspend fun requestBonusTotal(): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.getService()
            .getBonusTotal()
        return executeResponse(response)
    }

    /**
     * Uses the same argument swap as requestBonusList, passing cursor then count to
     * getBonusWorksList, and yields ConversationBean items.
     */
    suspend fun requestBonusWorksList(count: Int, cursor: String?): CommonResult<GeneralListBean<ConversationBean>> {
        val response = RetrofitClient.getService()
            .getBonusWorksList(cursor, count)
        return executeResponse(response)
    }
}
