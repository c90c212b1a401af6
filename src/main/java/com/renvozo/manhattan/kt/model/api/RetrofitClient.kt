package com.renvozo.manhattan.kt.model.api

import app.base.data.network.api.retrofit.ApiService
import app.base.data.network.api.retrofit.BaseRetrofitClient

/**
 * Retrofit
 *
 */
object RetrofitClient : BaseRetrofitClient() {

    /**
     * ApiService
     */
    val service by lazy { getService(ApiService::class.java) }
}
