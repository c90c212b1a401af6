/*
 * Handles a broadcast whose action extra matches a fixed identifier-generated action, ignoring
 * case; a null action does not match. The receiver stores the received identifier locally. It then
 * uploads it, along with a fixed app id and the current user's ids, to a stats endpoint chosen by
 * environment.
 */
package com.renvozo.manhattan.kt.utils.ginsight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import app.base.core.model.data.EnvConfig
import app.base.core.model.data.UserManager
import app.util.common.prefs.SharedPrefs
import com.renvozo.manhattan.kt.model.api.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

class GInsightEventReceiver : BroadcastReceiver() {

    val tag: String = GInsightEventReceiver::class.java.simpleName

    val testBaseUrl = "http://test.stats.example/"
    val baseUrl = "https://stats.example/"

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "onReceive")
        val action = intent.getStringExtra("action")
        if (action.equals("com.getui.gis.action.GIUID_GENERATED", true)) {
            val giuid = intent.getStringExtra("giuid")
            Log.d(tag, "giuid = $giuid")
            // Stored before the upload starts, so the value is kept even when the upload fails.
            SharedPrefs.get().set("giuid", giuid)

            val body = JSONObject()
            body.put("guid", giuid)
            body.put("app_id", 14)
            body.put("gid", UserManager.gid)
            body.put("meitu_account_id", UserManager.accountId)

            Log.d(tag, "upload to server : ${body}")
            // GlobalScope is not tied to the receiver, so the upload can outlive onReceive. Any
            // Exception is logged and dropped, with no retry.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val service = RetrofitClient.service
                    val url =
                        (if (EnvConfig.isTestEnv()) {
                            testBaseUrl
                        } else {
                            baseUrl
                        }) + "guid_sync"
                    // 上报内容为 Base64 编码的 JSON 文本
                    val encoded = Base64.encodeToString(body.toString().toByteArray(), Base64.DEFAULT)
                    // Sent as text/plain to the test or production base address plus guid_sync, as
                    // EnvConfig.isTestEnv() decides. Base64.DEFAULT wraps long output with
                    // newlines, so the sent text can contain line breaks.
                    val result = service.upload(
                        url,
                        RequestBody.create("text/plain".toMediaTypeOrNull(), encoded),
                    )
                    Log.d(tag, "upload result : ${result}")
                } catch (e: Exception) {
                    Log.w(tag, e)
                }
            }
        }
    }
}
