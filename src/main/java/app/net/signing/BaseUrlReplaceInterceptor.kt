/*
 * Redirects a request to the server named in its BASE_URL header. Scheme, host and port come from
 * that header, while path and query are kept from the original URL. When ResUtils.isEmpty reports
 * the header empty, the request passes through unchanged.
 */
package app.net.signing

import android.util.Log
import app.utils.ResUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 支持 Url 替换功能
 */
class BaseUrlReplaceInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originUrl = request.url
        val baseUrl = request.header("BASE_URL")

        return if (!ResUtils.isEmpty(baseUrl)) {
            // 1.remove BASE_URL in header
            val newRequest = request.newBuilder()
            // The header is removed so it is not sent on to the server.
            newRequest.removeHeader("BASE_URL")
            // 2.parse BASE_URL and replace
            val baseHttpUrl = baseUrl!!.toHttpUrlOrNull()
            val newUrl = originUrl.newBuilder()
                .scheme(baseHttpUrl!!.scheme)
                .host(baseHttpUrl.host)
                .port(baseHttpUrl.port)
                .build()
            Log.d(TAG, "replace Url : " + newUrl.toUrl())
            chain.proceed(newRequest.url(newUrl).build())
        } else {
            chain.proceed(request)
        }
    }

    companion object {
        @JvmField
        val TAG: String = BaseUrlReplaceInterceptor::class.java.simpleName
    }
}
