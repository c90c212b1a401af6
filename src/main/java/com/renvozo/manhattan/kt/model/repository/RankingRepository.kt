package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.RankingConfigBean
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

/**
 * Each ranking query has a get* wrapper that goes through safeApiCall, and a request* function
 * that calls the service and passes the response to executeResponse.
 */
class RankingRepository : BaseRepository() {

    /**
     * 提供给外界调用
     */
    suspend fun getRankingList(
        count: Int,
        cursor: String?,
        date: Long?,
    ): CommonResult<CommonListBean<ConversationModel>> {
        // The request is passed as a lambda, so safeApiCall decides when and whether
        // requestRankingList runs.
        return safeApiCall({ requestRankingList(count, cursor, date) }, "")
    }

    /**
     * 获取排行榜数据
     */
    suspend fun requestRankingList(
        count: Int,
        cursor: String?,
        date: Long?,
    ): CommonResult<CommonListBean<ConversationModel>> {
        val rankApiService = RetrofitClient.service
        return executeResponse(
            rankApiService.getRankingList(count, cursor, date)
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
            rankApiService.getRankingConfigInfo(date)
        )
    }

    /**
     * 提供给外界调用
     */
    suspend fun getRankingTotalList(
        count: Int,
        cursor: String?,
        date: Long,
    ): CommonResult<CommonListBean<ConversationModel>> {
        return safeApiCall({ requestRankingTotalList(count, cursor, date) }, "")
    }

    /**
     * 请求总榜数据
     */
    suspend fun requestRankingTotalList(
        count: Int, cursor: String?, date: Long,
    ): CommonResult<CommonListBean<ConversationModel>> {
        // Total ranking calls the same getRankingList service method as requestRankingList. The
        // only difference is that date must be non-null here.
        val rankApiService = RetrofitClient.service
        return executeResponse(
            rankApiService.getRankingList(count, cursor, date)
        )
    }

}
