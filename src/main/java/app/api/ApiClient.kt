/*
 * Builds the single Retrofit client for AppApi. It adds four request interceptors to the OkHttp
 * builder and picks the base URL from the current server environment.
 */
package app.api

import com.renvozo.groupdating.model.api.BaseRetrofitClient
import app.net.signing.BaseParamsInterceptor
import app.net.signing.SignatureInterceptor
import app.net.signing.BaseTimeoutInterceptor
import app.net.signing.BaseUrlReplaceInterceptor
import app.transfer.config.ServerEnv
import okhttp3.OkHttpClient

/**
 * API客户端
 * 统一入口
 *
 */
object ApiClient : BaseRetrofitClient<AppApi>(
    AppApi::class.java
) {
    /**
     * OkHttp runs these in the order they are added, so SignatureInterceptor sees the request
     * after the timeout, URL and base-parameter interceptors have changed it.
     */
    override fun configureClient(builder: OkHttpClient.Builder) {
        builder
            .addInterceptor(BaseTimeoutInterceptor())
            .addInterceptor(BaseUrlReplaceInterceptor())
            .addInterceptor(BaseParamsInterceptor())
            .addInterceptor(SignatureInterceptor())
    }

    override fun getBaseUrl(): String {
        // Release and any unrecognised value both fall back to ServerEnv.baseUrl. The two pre
        // values pin fixed staging hosts, one over HTTP and one over HTTPS.
        return when (ServerEnv.getServerEnv()) {
            "server_env_param_release" -> {
                ServerEnv.baseUrl
            }

            "server_env_param_pre_http" -> {
                "http://staging-server.example"
            }

            "server_env_param_pre_https" -> {
                "https://staging-server.example"
            }

            else -> {
                ServerEnv.baseUrl
            }
        }
    }
}
