/*
 * Builds the Huawei access token by writing the sign-in fields into a JSON object and
 * Base64-encoding its text.
 */
package com.renvozo.library.account.open

import android.util.Base64
import com.renvozo.library.account.util.AccountSdkLog
import org.json.JSONObject

/**
 * 将指定的参数生成华为id_token
 * @property idToken String
 * @property appId String
 * @property unionId String
 * @property displayName String
 * @property avatar String?
 */
data class HuaWeiPlatformToken(
    val idToken: String,
    val appId: String,
    val unionId: String,
    val displayName: String,
    val avatar: String?
) : PlatformToken() {

    override fun getAccessToken(): String {
        val json = JSONObject()
        json.put("id_token", idToken)
        json.put("aud", appId)
        json.put("union_id", unionId)
        json.put("display_name", displayName)
        // avatar is the only optional key; when null it is left out of the JSON rather than
        // written as null.
        if (avatar != null) {
            json.put("avatar", avatar)
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("HuaWei getAccessToken json:$json")
        }
        // Kotlin's toByteArray encodes as UTF-8.
        val data = json.toString().toByteArray()
        // Base64.DEFAULT wraps output with line breaks, so a long token spans several lines.
        val info = Base64.encodeToString(data, Base64.DEFAULT)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("HuaWei getAccessToken: \n $info")
        }
        return info
    }
}
