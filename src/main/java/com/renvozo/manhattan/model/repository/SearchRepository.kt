/*
 * Runs the app's search requests: each public method hands a lambda to BaseRepository's
 * safeApiCall with an empty-string second argument, and the lambda calls a matching request
 * method. That request method calls the matching RetrofitClient.service endpoint and passes the
 * result to executeResponse. Data flows one way, from arguments to service to executeResponse to
 * safeApiCall, and the class keeps no state between calls.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient

class SearchRepository : BaseRepository() {
    /**
     * The service call sits inside the lambda, so it runs only when safeApiCall invokes the block,
     * not when associate is entered.
     */
    suspend fun associate(word: String) = safeApiCall(
        {
            requestAssociate(word)
        },
        "",
    )

    /**
     * Being public, request methods can be called directly, which skips the safeApiCall wrapper.
     */
    suspend fun requestAssociate(word: String) =
        executeResponse(
            RetrofitClient.service.associate(word),
        )

    /**
     * The explicit return type fixes the result as CommonResult<GeneralValueBean>; the other
     * wrappers take their types from safeApiCall's inference.
     */
    suspend fun getSearchHint(): CommonResult<GeneralValueBean> {
        return safeApiCall(
            {
                requestSearchHint()
            },
            "",
        )
    }

    suspend fun requestSearchHint() =
        executeResponse(
            RetrofitClient.service.getSearchHint(),
        )

    /**
     * Arguments pass to searchConversation unchanged and in the same order; sort and cursor may be
     * null.
     */
    suspend fun conversation(word: String, sort: String?, count: Long, cursor: String?) =
        safeApiCall(
            {
                requestconversation(word, sort, count, cursor)
            },
            "",
        )

    suspend fun requestconversation(word: String, sort: String?, count: Long, cursor: String?) =
        executeResponse(
            RetrofitClient.service.searchConversation(word, sort, count, cursor),
        )

    suspend fun relate(word: String) = safeApiCall(
        {
            requestrelate(word)
        },
        "",
    )

    suspend fun requestrelate(word: String) =
        executeResponse(
            RetrofitClient.service.relate(word),
        )

    suspend fun topNWords() = safeApiCall(
        {
            requesttopNWords()
        },
        "",
    )

    suspend fun requesttopNWords() =
        executeResponse(
            RetrofitClient.service.topNWords(),
        )

    suspend fun topic(word: String?, count: Long, cursor: String?) = safeApiCall(
        {
            requesttopic(word, count, cursor)
        },
        "",
    )

    suspend fun requesttopic(word: String?, count: Long, cursor: String?) =
        executeResponse(
            RetrofitClient.service.searchTopic(word, count, cursor),
        )

    /**
     * The any argument, which may be null, goes to searchUser unchanged along with count and
     * cursor.
     */
    suspend fun user(any: String?, count: Long, cursor: String?) = safeApiCall(
        {
            requestuser(any, count, cursor)
        },
        "",
    )

    suspend fun requestuser(any: String?, count: Long, cursor: String?) =
        executeResponse(
            RetrofitClient.service.searchUser(any, count, cursor),
        )
}
