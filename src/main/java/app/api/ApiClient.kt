package app.api

import com.renvozo.groupdating.model.api.BaseRetrofitClient
import app.net.signing.ParamsInterceptor
import app.net.signing.SignatureInterceptor
import app.net.signing.TimeoutInterceptor
import app.net.signing.UrlReplaceInterceptor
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
    override fun configureClient(builder: OkHttpClient.Builder) {
        builder
            .addInterceptor(TimeoutInterceptor())
            .addInterceptor(UrlReplaceInterceptor())
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(SignatureInterceptor())
    }

    override fun getBaseUrl(): String {
        return when (ServerEnv.EnvConfig.getEnvParam()) {
            "server_env_param_release" -> {
                "https://prod-server.example"
            }

            "server_env_param_pre_http" -> {
                "http://staging-server.example"
            }

            "server_env_param_pre_https" -> {
                "https://staging-server.example"
            }

            else -> {
                "https://prod-server.example"
            }
        }
    }
}
