/*
 * Builds the singleton Retrofit client for AMapService, whose settings the BaseRetrofitClient base
 * class collects through three overrides: the base URL, the Retrofit builder and the OkHttp
 * builder. JSON replies go through Gson with custom deserializers for the two AMap response types.
 * Every GET request passes through ApiKeyInterceptor, which appends a "key" query parameter before
 * the request is sent.
 */
package amap.api

import amap.api.model.AMapInputTipsResponse
import amap.api.model.AMapPoisResponse
import app.transfer.config.ServerEnv
import com.google.gson.GsonBuilder
import com.renvozo.groupdating.model.api.BaseRetrofitClient
import com.renvozo.groupdating.model.api.amap.deserializer.AMapInputTipsDeserializer
import com.renvozo.groupdating.model.api.amap.deserializer.AMapPoisDeserializer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

object AMapClient :
    BaseRetrofitClient<AMapService>(AMapService::class.java) {
    @JvmField
    val BASE_URL: String = ServerEnv.baseUrl + "v3/"

    override fun getBaseUrl(): String {
        return BASE_URL
    }

    override fun configureRetrofit(builder: Retrofit.Builder) {
        val gsonBuilder = GsonBuilder()
        // Registered adapters replace Gson's reflective parsing for just these two response
        // classes; other types keep the default mapping.
        gsonBuilder.registerTypeAdapter(
            AMapInputTipsResponse::class.java,
            AMapInputTipsDeserializer()
        )
        gsonBuilder.registerTypeAdapter(
            AMapPoisResponse::class.java,
            AMapPoisDeserializer()
        )
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
    }

    override fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(ApiKeyInterceptor())
    }

    class ApiKeyInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val oldRequest = chain.request()
            // Only GET requests are rewritten, and every AMapService method is a GET, so each
            // service call carries the key.
            val newRequest = if (oldRequest.method == "GET") {
                // 对 GET 方法自动添加通用参数：key
                val url = oldRequest.url.newBuilder()
                    .addQueryParameter("key", "")
                    .build()
                oldRequest.newBuilder().url(url).build()
            } else {
                // 其它请求不进行拦截处理
                oldRequest
            }
            // Hands the possibly rewritten request to the rest of the chain and returns its
            // response unchanged.
            return chain.proceed(newRequest)
        }
    }
}
