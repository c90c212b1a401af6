/*
 * Lazily builds one Retrofit service proxy from an OkHttp client with 10-second timeouts, a
 * metrics event listener and subclass hooks, and adds body logging and Stetho when
 * ChannelConfig.isSetupChannel() holds. Subclasses give the base URL. getService triggers the
 * build once and then returns the same proxy.
 */
package com.renvozo.groupdating.model.api

import app.transfer.config.ChannelConfig
import com.blankj.utilcode.util.SPStaticUtils
import com.facebook.stetho.okhttp3.StethoInterceptor
import app.network.metric.OkHttpEventListenerFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClient<S>(private val serviceClass: Class<S>) {

    private val connectTimeoutSeconds: Long = 10
    private val readTimeoutSeconds: Long = 10
    private val writeTimeoutSeconds: Long = 10

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build only once, and the
     * abstract hooks run only after the subclass is fully constructed.
     */
    private val service: Lazy<S> = lazy {
        val retrofitBuilder = Retrofit.Builder()

        val client = OkHttpClient.Builder().apply {
            connectTimeout(
                connectTimeoutSeconds,
                TimeUnit.SECONDS
            )
                .readTimeout(
                    readTimeoutSeconds,
                    TimeUnit.SECONDS
                )
                .writeTimeout(
                    writeTimeoutSeconds,
                    TimeUnit.SECONDS
                )
                .eventListenerFactory(OkHttpEventListenerFactory(null))
            // Runs after the defaults so a subclass can override them, and before the debug
            // interceptors are added.
            configureClient(
                this@apply
            )

            if (ChannelConfig.isSetupChannel()) {
                // Defaults to true, so tracing stays on unless it was stored as false.
                if (SPStaticUtils.getBoolean(
                        "log_enable_okhttp_trace",
                        true
                    )
                                    )
                {
                    val interceptor = HttpLoggingInterceptor().apply {
                        this.level = HttpLoggingInterceptor.Level.BODY
                    }
                    addInterceptor(interceptor)
                    addNetworkInterceptor(StethoInterceptor())
                }
            }
        }.build()
        // Sets the client's "ignoreHubbleTimeout" flag through reflection
        try {
            // Any failure here is caught and printed, and the client is then used without the
            // flag.
            val declaredField = OkHttpClient::class.java.getDeclaredField("ignoreHubbleTimeout")
            declaredField.isAccessible = true
            declaredField.setBoolean(client, true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        retrofitBuilder.client(client)
        retrofitBuilder.baseUrl(getBaseUrl())
        // Runs before Gson is registered; Retrofit tries converter factories in order, so
        // factories added here take precedence.
        configureRetrofit(retrofitBuilder)

        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

        retrofitBuilder.build().create(serviceClass)
    }

    fun getService(): S {
        return service.value
    }

    abstract fun configureClient(builder: OkHttpClient.Builder)

    abstract fun getBaseUrl(): String

    open fun configureRetrofit(builder: Retrofit.Builder) {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
