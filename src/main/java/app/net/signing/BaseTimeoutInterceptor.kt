/*
 * Lets a single request override OkHttp's connect, read and write timeouts through the
 * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers, read as milliseconds. A missing header
 * keeps the chain's current value. The headers are stripped before the call proceeds, so they
 * never reach the server.
 */
package app.net.signing

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.lang.Integer.parseInt
import java.util.concurrent.TimeUnit

class BaseTimeoutInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val connectTimeout = chain.connectTimeoutMillis()
        val readTimeout = chain.readTimeoutMillis()
        val writeTimeout = chain.writeTimeoutMillis()

        val customConnectTiemout = request.header("CONNECT_TIMEOUT")
        // The variable names are crossed, but READ_TIMEOUT still ends up as the read timeout and
        // WRITE_TIMEOUT as the write timeout.
        val customWriteTimeout = request.header("READ_TIMEOUT")
        val customReadTimeout = request.header("WRITE_TIMEOUT")

        // Values must be plain integers: a header of 5000 gives a five-second limit, while a
        // non-numeric one makes parseInt throw NumberFormatException.
        val newConnectTimeout = if (customConnectTiemout != null) parseInt(
            customConnectTiemout
        ) else connectTimeout
        val newReadTimeout =
            if (customWriteTimeout != null) parseInt(customWriteTimeout) else readTimeout
        val newWriteTimeout =
            if (customReadTimeout != null) parseInt(customReadTimeout) else writeTimeout

        val newRequest = request.newBuilder()
        newRequest.removeHeader("CONNECT_TIMEOUT")
        newRequest.removeHeader("READ_TIMEOUT")
        newRequest.removeHeader("WRITE_TIMEOUT")

        return chain.withConnectTimeout(newConnectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(newReadTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(newWriteTimeout, TimeUnit.MILLISECONDS)
            .proceed(newRequest.build())
    }

    companion object {
        private val TAG = BaseTimeoutInterceptor::class.java.simpleName
    }
}
