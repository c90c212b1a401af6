/*
 * OkHttp interceptor that appends shared client parameters to each request URL as query parameters
 * and adds an Access-Token header. It first checks whether uid is already present, in the form
 * body for form-encoded POSTs and in the URL query otherwise, and adds the stored user id only
 * when it is missing. Device, app and locale values, a fresh uuid and optional gid and channel
 * follow. The request body is left unchanged.
 */
package app.net.signing

import android.os.Build
import android.provider.Settings
import app.account.event.AccountSdkFacade
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.Utils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.HashMap
import java.util.UUID

/**
 * Unified request parameter interceptor
 * 1.all:
 *  token 需要统一加入，'Access-Token' header
 * 2.common:
 *  uid 如果请求参数没传，就在此统一添加用户ID.
 */
@Suppress("PrivatePropertyName")
class BaseParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val map = HashMap<String, String>()
        val url = oldRequest.url.newBuilder().build()
        val body = oldRequest.body
        var hasUid = false
        //POST 请求分两种
        //1. application/form/urlencode
        //2. multipart/form-data
        //文件上传要 multipart/form-data
        if ("POST" == oldRequest.method && body is FormBody) {
            //key-value 格式的if
            val formValueSize = body.size
            for (i in 0 until formValueSize) {
                if ("uid" == body.encodedName(i)) {
                    hasUid = true
                    break
                }
            }
        } else {
            // Multipart POSTs and all other methods are judged by the URL query only, so a uid
            // sent in a multipart part does not count.
            val queryParameterNames = url.queryParameterNames
            if (queryParameterNames.contains("uid")) {
                hasUid = true
            }
        }
        // Example: a GET with no uid and a stored user id of 42 gets uid=42; an empty stored id
        // adds no uid at all.
        if (!hasUid) {
            val userId = UserInfo.getUserIdStr()
            if (userId.isNotEmpty()) {
                map["uid"] = userId
            }
        }
        val gid = UserInfo.getChannelId()
        if (gid.isNotEmpty()) {
            map["gid"] = gid
        }
        //手机平台
        map["platform"] = "android"
        //手机型号
        map["model"] = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "").orEmpty()
        //ANDROID ID
        //android唯一标识符 硬件信息
        val androidId = Settings.Secure.getString(
            Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID
        )
        // Both a null ANDROID_ID and this one fixed value are sent as an empty string, so
        // android_id is always present.
        map["android_id"] = if ("9774d56d682e549c" != androidId && androidId != null
        ) androidId else ""

        //客号
        map["client_id"] = AccountSdkFacade.getClientId()
        //lang 客户端系统语言
        val lang =
            LanguageUtils.getSystemLanguage().toString()
        map["lang"] = lang
        //系统版本
        map["system"] = Build.VERSION.RELEASE
        //App版本码Version Code
        map["version"] = AppUtils.getAppVersionCode().toString()
        //App版本号Version Name
        map["version_name"] = AppUtils.getAppVersionName().toString()
        // A new random uuid is generated on every interception, so no two passes through this
        // interceptor share one.
        val randomUUID = UUID.randomUUID()
        val uuid = randomUUID.toString()
        map["uuid"] = uuid

        val channel = ChannelConfig.getChannel()
        // channel is added only when ChannelConfig returns a non-null, non-empty value.
        if (channel?.isNotEmpty() == true) {
            map["channel"] = channel
        }

        val newUrlBuilder = oldRequest.url.newBuilder()
        // HashMap iteration order is unspecified, so the appended parameters have no fixed order;
        // addQueryParameter appends, so a name already in the URL, other than the checked uid,
        // appears twice.
        for ((key, value) in map.entries) {
            newUrlBuilder.addQueryParameter(key, value)
        }
        val newRequest = oldRequest.newBuilder()
            .url(newUrlBuilder.build())
        //Token 不走参数需要写入头部
        val token = UserInfo.getToken()
        // The token travels only as a header; an empty token sends the request without
        // Access-Token.
        if (token.isNotEmpty()) {
            newRequest.addHeader("Access-Token", token)
        }
        return chain.proceed(newRequest.build())
    }

    companion object {
        private val TAG = BaseParamsInterceptor::class.java.simpleName
    }
}
