/*
 * Provides two recommendation lookups: the match balance rule, and a given user's recommend
 * balance. Each public function passes a private request function to the inherited safeApiCall.
 * That private function hands the ApiClient service call to the inherited executeResponse, and
 * both layers return a CommonResult.
 */
package com.renvozo.groupdating.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.model.bean.MatchBalanceRuleBean
import app.api.ApiClient

/**
 * 关于推荐的 Repository
 */
class RecommendRepository : BaseRepository() {

    private suspend fun requestMatchBalanceRule(): CommonResult<MatchBalanceRuleBean> = executeResponse(ApiClient.getService().getRecommendInfo())

    suspend fun getMatchBalanceRule(): CommonResult<MatchBalanceRuleBean> = safeApiCall({ requestMatchBalanceRule() }, "")

    private suspend fun requestRecommendBalance(userId: String): CommonResult<CommonValueBean> = executeResponse(ApiClient.getService().getRecommendCount(userId))

    /**
     * userId is forwarded unchanged to getRecommendCount.
     */
    suspend fun getRecommendBalance(userId: String): CommonResult<CommonValueBean> = safeApiCall({ requestRecommendBalance(userId) }, "")
}
