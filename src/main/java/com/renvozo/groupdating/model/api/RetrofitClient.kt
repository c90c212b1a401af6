/*
 * Holds one shared ApiService, built through the inherited client on first use and reused
 * afterward.
 */
package com.renvozo.groupdating.model.api

import core.app.data.network.api.ApiService
import core.app.data.network.api.BaseRetrofitClient

object RetrofitClient : BaseRetrofitClient() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build only one service
     * instance.
     */
    private val serviceLazy = lazy { instance(ApiService::class.java) }

    /**
     * 获取接口服务，首次调用时创建
     */
    fun getService(): ApiService {
        return serviceLazy.value
    }

}
