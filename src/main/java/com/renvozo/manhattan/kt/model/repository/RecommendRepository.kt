/*
 * Each method makes a recommendation request through RetrofitClient.instance's Retrofit service
 * and passes the response to the inherited executeResponse, which returns a CommonResult. The
 * three timeline-style methods return a CommonListBean of ConversationModel and take a count and
 * an optional cursor. The channel-list method takes no arguments.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.RecommendChannelsBean
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class RecommendRepository : BaseRepository() {

    /**
     * The arguments are passed in a different order here, because the service takes the cursor
     * before the count.
     */
    suspend fun requestFriendTimeline(count: Int, cursor: String?): CommonResult<CommonListBean<ConversationModel>> =
        executeResponse(RetrofitClient.instance.service.getFriendTimeline(cursor, count))

    suspend fun requestRecommendHot(count: Int, cursor: String?): CommonResult<CommonListBean<ConversationModel>> =
        executeResponse(RetrofitClient.instance.service.getRecommendHot(cursor, count))

    suspend fun requestRecommendChannel(channelId: String, count: Int, cursor: String?): CommonResult<CommonListBean<ConversationModel>> =
        executeResponse(RetrofitClient.instance.service.getRecommendChannel(channelId, cursor, count))

    suspend fun requestRecommendChannels(): CommonResult<List<RecommendChannelsBean>> =
        executeResponse(RetrofitClient.instance.service.getRecommendChannels())

}
