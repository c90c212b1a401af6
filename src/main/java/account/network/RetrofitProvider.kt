/*
 * Builds a Retrofit instance with a Gson converter for one base URL, using its own OkHttp client
 * with 3 s connect, 8 s read and 4 s write timeouts.
 */
package account.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

object RetrofitProvider {
    private val services = HashMap<String, Retrofit>()

    fun createRetrofit(host: String): Retrofit {
        val retrofit = Retrofit.Builder().run {
            OkHttpClient.Builder().run {
                connectTimeout(3000, TimeUnit.MILLISECONDS)
                readTimeout(8000, TimeUnit.MILLISECONDS)
                writeTimeout(4000, TimeUnit.MILLISECONDS)
                client(build())
            }
            addConverterFactory(GsonConverterFactory.create())
            baseUrl(host)
            build()
        }
        // Each call builds a new instance and replaces any earlier entry for the same host in the
        // private map.
        services[host] = retrofit
        return retrofit
    }
}
