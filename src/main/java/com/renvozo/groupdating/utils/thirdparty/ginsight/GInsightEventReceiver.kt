/*
 * Handles an ID-generated broadcast from an analytics SDK. It stores the received giuid in shared
 * preferences and builds a JSON record with it, the channel ID and the user ID. A coroutine then
 * posts that JSON to the server, Base64-encoded. The receiver keeps no state between broadcasts.
 */
package com.renvozo.groupdating.utils.thirdparty.ginsight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import app.api.ApiClient
import app.transfer.config.ServerEnv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig

class GInsightEventReceiver : BroadcastReceiver() {

    private val TAG = GInsightEventReceiver::class.java.simpleName
    private val testBaseUrl get() = ServerEnv.baseUrl
    private val baseUrl get() = ServerEnv.baseUrl

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive")
        // String?.equals returns false when the "action" extra is absent, so other broadcasts are
        // ignored; the match ignores case.
        if (intent.getStringExtra("action").equals("com.getui.gis.action.GIUID_GENERATED", true)) {
            intent.getStringExtra("giuid").run {
                // 获取 GIUID
                Log.d(TAG, "giuid = $this")
                SPUtils.getInstance("", 0).put("giuid", this, false)

                // 同步 GIUID 到服务器
                val json = JSONObject().apply {
                    // Inside apply, this is the JSONObject, so this@run is needed to reach the
                    // giuid string.
                    put("guid", this@run)
                    put("app_id", 14)
                    put("gid", UserInfo.getChannelId())
                    put("meitu_account_id", UserInfo.getUserIdStr())
                }
                Log.d(TAG, "upload to server : $json")
                // The upload runs on IO in GlobalScope, so onReceive returns without waiting for
                // the network.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // A setup channel posts to the base URL as it is; any other channel
                        // appends guid_sync. The body is text/plain, and Base64.DEFAULT may insert
                        // line breaks into longer output.
                        val result = ApiClient.getService().syncGuid(
                                if (ChannelConfig.isSetupChannel()) testBaseUrl
                                else "${baseUrl}guid_sync",
                                // 每次请求都要传一个 base64 的 json
                                RequestBody.create("text/plain".toMediaTypeOrNull(),
                                        Base64.encodeToString(json.toString().toByteArray(), Base64.DEFAULT)))
                        Log.d(TAG, "upload result : $result")
                    } catch (e: Exception) {
                        Log.w(TAG, e)
                    }
                }
            }
        }
    }

}
