/*
 * Loads ranking (billboard) data from RetrofitClient.service: pages of ConversationBean and a
 * RankingConfigBean. Each public get method passes a lambda that calls its matching request method
 * to the inherited safeApiCall, along with an empty second argument. Each request method hands the
 * service call's result to executeResponse, so both layers return CommonResult.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.RankingConfigBean
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class RankingRepository : BaseRepository() {

    /**
     * 提供给外界调用
     */
    suspend fun getRankingList(
        count: Int,
        cursor: String?,
        date: Long?,
    ): CommonResult<GeneralListBean<ConversationBean>> {
        // The request is passed as a lambda rather than its result, so safeApiCall decides when
        // requestRankingList actually runs.
        return safeApiCall({ requestRankingList(count, cursor, date) }, "")
    }

    /**
     * 获取排行榜数据
     */
    suspend fun requestRankingList(
        count: Int,
        cursor: String?,
        date: Long?,
    ): CommonResult<GeneralListBean<ConversationBean>> {
        val rankApiService = RetrofitClient.service
        // getBillboardList is evaluated first, and executeResponse receives only its returned
        // value.
        return executeResponse(
            rankApiService.getBillboardList(count, cursor, date)
        )

    }

    /**
     * 提供给外界调用
     */
    suspend fun getRankingConfigInfo(date: Long?): CommonResult<RankingConfigBean> {
        return safeApiCall({ requestRankingConfigInfo(date) }, "")
    }

    /**
     * 获取排行榜配置信息
     */
    suspend fun requestRankingConfigInfo(date: Long?):
        CommonResult<RankingConfigBean> {
        val rankApiService = RetrofitClient.service
        return executeResponse(
            rankApiService.getBillboardConfig(date)
        )
    }

    /**
     * 提供给外界调用
     */
    suspend fun getRankingTotalList(
        count: Int,
        cursor: String?,
        date: Long,
    ): CommonResult<GeneralListBean<ConversationBean>> {
        // This follows the same path as getRankingList, but date is non-nullable, so callers must
        // always supply one.
        return safeApiCall({ requestRankingTotalList(count, cursor, date) }, "")
    }

    /**
     * 请求总榜数据
     */
    suspend fun requestRankingTotalList(
        count: Int, cursor: String?, date: Long,
    ): CommonResult<GeneralListBean<ConversationBean>> {
        val rankApiService = RetrofitClient.service
        // This uses the same getBillboardList call as requestRankingList.
        return executeResponse(
            rankApiService.getBillboardList(count, cursor, date)
        )
    }

}
