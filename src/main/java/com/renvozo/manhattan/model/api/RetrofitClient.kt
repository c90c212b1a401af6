package com.renvozo.manhattan.model.api

import app.base.core.network.api.BaseApiClient
import app.base.core.network.api.BillboardApi

object RetrofitClient : BaseApiClient() {

    // 创建 client
    val service : BillboardApi by lazy {
        // Created on first access to service, then the same instance is reused.
        getService(BillboardApi::class.java)
    }
}
