/*
 * Wraps the search endpoints of RetrofitClient.service in one suspend method per endpoint. Each
 * method hands the service call's result to the inherited executeResponse, so callers get a
 * CommonResult of the matching model type. The class holds no state of its own. The conversation,
 * user and topic queries page with a count and a cursor, while the other methods take at most one
 * word.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.ConversationListModel
import com.renvozo.manhattan.kt.model.bean.HotWordsModel
import com.renvozo.manhattan.kt.model.bean.TopicModel
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class SearchRepository : BaseRepository() {

    /**
     * Associate and relate differ only in the endpoint they call, and both return a plain list of
     * strings for a single word.
     */
    suspend fun requestAssociate(word: String): CommonResult<List<String>> =
        executeResponse(RetrofitClient.service.associate(word))

    suspend fun requestrelate(word: String): CommonResult<List<String>> =
        executeResponse(RetrofitClient.service.relate(word))

    suspend fun requesttopNWords(): CommonResult<List<HotWordsModel>> =
        executeResponse(RetrofitClient.service.topNWords())

    suspend fun requestSearchSuggest(): CommonResult<CommonValueBean> =
        executeResponse(RetrofitClient.service.searchSuggest())

    suspend fun requesttopNTopic(): CommonResult<List<TopicModel>> =
        executeResponse(RetrofitClient.service.topNTopic())

    /**
     * The nullable word, sort and cursor go to the service unchanged, and no defaults are filled
     * in here.
     */
    suspend fun requestconversation(word: String?, sort: String?, count: Long, cursor: String?): CommonResult<ConversationListModel> =
        executeResponse(RetrofitClient.service.conversation(word, sort, count, cursor))

    suspend fun requestuser(any: String?, count: Long, cursor: String?): CommonResult<CommonListBean<UserModel>> =
        executeResponse(RetrofitClient.service.user(any, count, cursor))

    suspend fun requesttopic(word: String?, count: Long, cursor: String?): CommonResult<CommonListBean<TopicModel>> =
        executeResponse(RetrofitClient.service.topic(word, count, cursor))

}
