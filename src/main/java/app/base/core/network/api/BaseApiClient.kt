package app.base.core.network.api

import app.transfer.config.ServerEnv
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.network.metric.OkHttpEventListenerFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The manhattan API client: one Retrofit over the app API's base URL (ServerEnv), handing out one
 * service per interface class. The generic twin of groupdating's BaseRetrofitClient; a client adds
 * its own interceptors in configureClient.
 */
open class BaseApiClient {

    private val services = HashMap<Class<*>, Any>()

    private val retrofit: Retrofit by lazy {
        val builtOn = ServerEnv.baseUrl.toHttpUrl()
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .eventListenerFactory(OkHttpEventListenerFactory(null))
            .apply { configureClient(this) }
            .addInterceptor { chain ->
                // Calls follow the base URL setting when it changes after the client was made.
                val url = chain.request().url
                val base = ServerEnv.baseUrl.toHttpUrl()
                chain.proceed(
                    if (url.host != builtOn.host || url.port != builtOn.port) chain.request()
                    else chain.request().newBuilder()
                        .url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build()
                )
            }
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(builtOn)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** Lets a client add its own interceptors to the shared OkHttp client. */
    open fun configureClient(builder: OkHttpClient.Builder) {
    }

    /** The service of this interface, made on first use and then shared. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <S> getService(serviceClass: Class<S>): S =
        services.getOrPut(serviceClass) { retrofit.create(serviceClass) as Any } as S
}
