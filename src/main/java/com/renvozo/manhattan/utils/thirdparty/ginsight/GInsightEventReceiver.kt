/*
 * Handles a broadcast carrying a newly generated giuid. It stores the giuid in shared preferences,
 * then uploads it together with the user's gid and account id to a guid_sync endpoint. The upload
 * runs on GlobalScope with the IO dispatcher, so onReceive returns before the request finishes and
 * nothing cancels it.
 */
package com.renvozo.manhattan.utils.thirdparty.ginsight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import com.renvozo.manhattan.model.api.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.transfer.config.ServerEnv
import com.blankj.utilcode.util.SPUtils as SpHelper
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.debug.config.DebugSwitch
import org.json.JSONObject

class GInsightEventReceiver : BroadcastReceiver() {
    val tag: String = GInsightEventReceiver::class.java.simpleName

    val testServerUrl = "http://test.stats.example/"
    /**
     * guid_sync is appended directly after the chosen base, so the base is expected to end with a
     * slash, as the test URL does.
     */
    val serverUrl = ServerEnv.baseUrl

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "onReceive")

        // Kotlin's nullable equals returns false when the action extra is absent, so such intents
        // are ignored.
        if (intent.getStringExtra("action").equals("com.getui.gis.action.GIUID_GENERATED", ignoreCase = true)) {
            val giuid = intent.getStringExtra("giuid")
            Log.d(tag, "giuid = $giuid")
            // Passing false selects an asynchronous apply rather than a blocking commit.
            SpHelper.getInstance()
                .put("giuid", giuid, false)
            val json = JSONObject()
            json.put("guid", giuid)
            json.put("app_id", Integer.valueOf(14))
            json.put("gid", UserManager.getGid())
            json.put("meitu_account_id", UserManager.getAccountId())

            Log.d(tag, "upload to server : $json")

            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // The JSON is sent Base64-encoded as a plain-text body.
                    val result =
                        (RetrofitClient.getService().syncGuid(
                            (if (DebugSwitch.isTestEnv()) testServerUrl else serverUrl) + "guid_sync",
                            RequestBody.Companion.create(
                                "text/plain".toMediaTypeOrNull(),
                                Base64.encodeToString(json.toString()
                                    .toByteArray(), Base64.DEFAULT)))
                        )
                    Log.d(tag, "upload result : $result")

                } catch (e: Exception) {
                    // Network or parsing failures are only logged, and the upload is not retried.
                    Log.w(tag, e)
                }

            }
        }
    }
}
