/*
 * Pairs each backend endpoint (channel config, channel content, topic info, topic conversations,
 * hot recommendations and friend timeline) with two suspend methods. A request method gets the
 * service from the RetrofitClient singleton, awaits the call and converts the response with
 * executeResponse. A matching get method wraps that request in safeApiCall from BaseRepository.
 * The repository holds no state, so its methods can be called in any order. Paged methods take a
 * count and an optional cursor that defaults to null.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.TopicBean

class ClassifyRepository : BaseRepository() {

    // 获取频道配置（Channel 分类）
    suspend fun requestChannelsConfig(): CommonResult<Map<String, List<ChannelBean>>> {
        // The service is looked up on every call instead of being stored in a field, which keeps
        // this class free of state.
        val apiService = RetrofitClient.instance.getService()
        val result = apiService.getGuessLikeChannel()
        return executeResponse(result)
    }

    suspend fun getChannelsConfig(): CommonResult<Map<String, List<ChannelBean>>> {
        // The request runs only when safeApiCall invokes this lambda, not when getChannelsConfig
        // is entered.
        return safeApiCall(call = { requestChannelsConfig() }, "")
    }

    // 根据channel_id 获取具体频道内容
    suspend fun requestChannelByTag(channelIds: String, count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        val apiService = RetrofitClient.instance.getService()
        // The API takes cursor before count, the reverse of this method's parameter order.
        val result = apiService.getChannelByTag(channelIds, cursor, count)
        return executeResponse(result)
    }

    suspend fun getChannelByTag(channelIds: String, count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        // The cursor is forwarded exactly as given, so a null cursor stays null all the way to the
        // API call.
        return safeApiCall(call = { requestChannelByTag(channelIds, count, cursor) }, "")
    }

    // *********************************************************************** 话题相关  *****************************************************************
    suspend fun requestTopicInfo(topicName: String): CommonResult<TopicBean> {
        val apiService = RetrofitClient.instance.getService()
        // topicName goes to the API unchanged, with no trimming or validation here.
        val result = apiService.getTopicInfo(topicName)
        return executeResponse(result)
    }

    suspend fun getTopicInfo(topicName: String): CommonResult<TopicBean> {
        return safeApiCall(call = { requestTopicInfo(topicName) }, "")
    }

    suspend fun requestTopicList(topicName: String, count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        val apiService = RetrofitClient.instance.getService()
        // As with channels, the cursor goes before the count in the API call.
        val result = apiService.getTopicConversation(topicName, cursor, count)
        return executeResponse(result)
    }

    suspend fun getTopicList(topicName: String, count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        return safeApiCall(call = { requestTopicList(topicName, count, cursor) }, "")
    }

    suspend fun requestRecommendHot(count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        val apiService = RetrofitClient.instance.getService()
        // Same argument order here: the cursor comes first, then the count.
        val result = apiService.getRecommendHot(cursor, count)
        return executeResponse(result)
    }

    suspend fun getRecommendHot(count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        return safeApiCall(call = { requestRecommendHot(count, cursor) }, "")
    }

    suspend fun requestFriendTimeline(count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        val apiService = RetrofitClient.instance.getService()
        // The friend timeline uses the same cursor-then-count order as the other paged endpoints.
        val result = apiService.getFriendTimeline(cursor, count)
        return executeResponse(result)
    }

    suspend fun getFriendTimeline(count: Int, cursor: String? = null): CommonResult<GeneralListBean<ConversationBean>> {
        // Like every get method here, this adds nothing beyond wrapping its request counterpart in
        // safeApiCall.
        return safeApiCall(call = { requestFriendTimeline(count, cursor) }, "")
    }


}
