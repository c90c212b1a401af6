/*
 * Fetches billboard ranking data through RetrofitClient.service, with one suspend method per list
 * variant and one for the config. Each request method makes its service call and hands the result
 * straight to executeResponse. Only getBillboardList goes through safeApiCall, passing
 * requestBillboardList as a lambda so the call runs only when safeApiCall invokes it.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.RankingConfigBean

class BillboardRepository : BaseRepository() {
    /**
     * Passes count, cursor and date unchanged to requestBillboardList. Its result type is written
     * out here, while the request methods take theirs from executeResponse.
     */
    suspend fun getBillboardList(
        count: Int,
        cursor: String?,
        date: Long?
    ): CommonResult<GeneralListBean<ConversationBean>> = safeApiCall(
        { requestBillboardList(count, cursor, date) },
        ""
    )

    suspend fun requestBillboardConfig(date: Long?): CommonResult<RankingConfigBean> =
        executeResponse(RetrofitClient.service.getBillboardConfig(date))

    suspend fun requestBillboardList(count: Int, cursor: String?, date: Long?) =
        executeResponse(
            RetrofitClient.service.getBillboardList(
                count,
                cursor,
                date
            )
        )

    /**
     * The latest, monthly, recent-update and weekly variants take no date, only count and cursor.
     */
    suspend fun requestBillboardListLatest(count: Int, cursor: String?) =
        executeResponse(RetrofitClient.service.getBillboardListLatest(count, cursor))

    suspend fun requestBillboardMonthly(count: Int, cursor: String?) =
        executeResponse(RetrofitClient.service.getBillboardMonthly(count, cursor))

    suspend fun requestBillboardRecentUpdate(count: Int, cursor: String?) =
        executeResponse(RetrofitClient.service.getBillboardRecentUpdate(count, cursor))

    suspend fun requestBillboardWeekly(count: Int, cursor: String?) =
        executeResponse(RetrofitClient.service.getBillboardWeekly(count, cursor))
}
