/*
 * Requests the app configuration and the hot channel list from the service held by the
 * RetrofitClient singleton. Each method turns the raw response into a CommonResult through the
 * inherited executeResponse.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConfigBean

class ConfigRepository : BaseRepository() {
    suspend fun requestConfig(): CommonResult<ConfigBean> {
        val response = RetrofitClient.instance.getService().getConfig()
        // Both methods suspend, so they must be called from a coroutine or another suspend
        // function.
        return executeResponse(response)
    }

    suspend fun requestHotChannel(): CommonResult<List<ChannelBean>> {
        val response = RetrofitClient.instance.getService().getHotChannel()
        return executeResponse(response)
    }
}
