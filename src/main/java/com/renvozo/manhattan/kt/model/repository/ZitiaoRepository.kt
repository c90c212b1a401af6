/*
 * Repository that turns two remote API calls, user-timeline paging and conversation deletion, into
 * CommonResult values through the inherited executeResponse; the lambda classes call these
 * methods.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class ZitiaoRepository : BaseRepository(){

    /**
     * page is the cursor string and is sent to the API as given, with null forwarded unchanged.
     */
    suspend fun requestUserTimeline(visit_uid: Long ,page: String?, count: Int): CommonResult<CommonListBean<ConversationModel>> {
        return executeResponse(
                RetrofitClient.apiService.userTimeline(visit_uid,page,count)
        )
    }


    suspend fun requestDeleteZitiao(id: Long) : CommonResult<CommonValueBean> {
        return executeResponse(
                RetrofitClient.apiService.deleteZitiao(id)
        )
    }

}
