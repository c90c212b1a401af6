/*
 * Fetches music lists, single tracks, name searches and categories from a remote service. Each
 * public call wraps its matching request function in the inherited safeApiCall. Each request
 * function gets the shared Retrofit service, calls one endpoint and passes the response to
 * executeResponse to build a CommonResult. No state is kept between calls.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.MusicCategoryBean

class MusicRepository : BaseRepository() {

    /**
     * Its return type is inferred from safeApiCall, so it follows that call's result type rather
     * than CommonResult directly.
     */
    suspend fun list(cid: Long?,
                     count: Int,
                     cursor: String?) = safeApiCall({ requestList(cid, count, cursor) }, "")

    suspend fun requestList(cid: Long?,
                            count: Int,
                            cursor: String?): CommonResult<GeneralListBean<MusicBean>> {
        // cid and cursor may be null and are passed to the endpoint as given.
        val response = RetrofitClient.instance.getService().getMusicList(cid, count, cursor)
        return executeResponse(response)
    }

    suspend fun detail(mid: String,
                       withUrl: Int) = safeApiCall({ requestDetail(mid, withUrl) }, "")

    suspend fun requestDetail(mid: String,
                              withUrl: Int) : CommonResult<MusicBean> {
        val response = RetrofitClient.instance.getService().getMusicDetail(mid, withUrl)
        return executeResponse(response)
    }

    suspend fun search(name: String,
                       withUrl: Int,
                       count: Int,
                       cursor: String?) = safeApiCall({ requestSearch(name, withUrl, count, cursor) }, "")

    /**
     * Like requestList, but it searches by name, and withUrl is passed on unchanged, as in
     * requestDetail.
     */
    suspend fun requestSearch(name: String, withUrl: Int, count: Int, cursor: String?): CommonResult<GeneralListBean<MusicBean>> {
        val response = RetrofitClient.instance.getService().searchMusic(name, withUrl, count, cursor)
        return executeResponse(response)
    }

    suspend fun category() = safeApiCall({ requestCategory() }, "")

    suspend fun requestCategory(): CommonResult<List<MusicCategoryBean>> {
        val response = RetrofitClient.instance.getService().getCategories()
        return executeResponse(response)
    }
}
