/*
 * Fetches banner data through the service from RetrofitClient. Each method hands the raw response
 * to the inherited executeResponse and returns its CommonResult.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.BannerBean
import com.renvozo.manhattan.model.bean.ConversationBean

class BannerRepository : BaseRepository() {

    suspend fun requestAllBanners(): CommonResult<List<BannerBean>> {
        val response = RetrofitClient.getService()
            .getAllBanners()
        return executeResponse(response)
    }

    /**
     * The id, which may be null, goes to getBannerList unchanged. The result lists
     * ConversationBean items, not BannerBean.
     */
    suspend fun requestBannerList(id: String?): CommonResult<GeneralListBean<ConversationBean>> {
        val response = RetrofitClient.getService()
            .getBannerList(id)
        return executeResponse(response)
    }
}
