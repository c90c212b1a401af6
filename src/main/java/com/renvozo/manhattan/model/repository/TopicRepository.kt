/*
 * Fetches the top-N topic list from the shared Retrofit service and passes the response to the
 * inherited executeResponse, which returns it as a CommonResult of TopicBean.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.TopicBean

class TopicRepository : BaseRepository() {

    suspend fun requestTopicTopN(): CommonResult<MutableList<TopicBean>> {
        return executeResponse(RetrofitClient.instance.getService().getTopicTopN())
    }
}
