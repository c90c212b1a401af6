package app.base.core.network.api

import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import com.blankj.utilcode.util.SPUtils
import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The manhattan API client: one Retrofit over the app API's base URL (ServerEnv), handing out one
 * service per interface class. The generic twin of groupdating's BaseRetrofitClient.
 */
open class BaseApiClient {

    private val services = HashMap<Class<*>, Any>()

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .apply {
                configureClient(this)
                // Bodies are logged in full only on a setup channel, unless the preference turns it off.
                if (ChannelConfig.isSetupChannel() && SPUtils.getInstance().getBoolean("log_enable_okhttp_trace", true)) {
                    addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                    addNetworkInterceptor(StethoInterceptor())
                }
            }
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(ServerEnv.baseUrl)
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
