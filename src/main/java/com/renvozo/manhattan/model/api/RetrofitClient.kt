package com.renvozo.manhattan.model.api

import app.base.core.network.api.BaseApiClient
import app.base.core.network.api.BillboardApi
import com.renvozo.manhattan.utils.UserManager
import okhttp3.OkHttpClient

object RetrofitClient : BaseApiClient() {

    // 创建 client
    val service : BillboardApi by lazy {
        // Created on first access to service, then the same instance is reused.
        getService(BillboardApi::class.java)
    }

    /** The other spellings callers use for the same client and service. */
    val instance: RetrofitClient
        get() = this

    @JvmName("billboardService")
    fun getService(): BillboardApi = service

    fun getBillboardApi(): BillboardApi = service

    /** Each call carries the signed-in user's access token. */
    override fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor { chain ->
            val token = UserManager.token
            chain.proceed(
                if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header("Access-Token", token).build()
            )
        }
    }
}
