/*
 * Handles a broadcast whose GID_INFO_CHANGED_EVENT string extra holds JSON. The JSON is parsed
 * into GidInfo with Gson, and a non-empty id is copied into AppUtils.metaChannel. A missing extra,
 * a parse exception or a null parse result each end the call quietly, and only the exception is
 * logged.
 */
package com.renvozo.manhattan.utils.thirdparty.teemo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.renvozo.library.analytics.gid.GidInfo

import app.account.flow.AppUtils
import com.renvozo.manhattan.utils.AccountHelper
import com.blankj.utilcode.util.GsonUtils as PushDataSerializer
import com.blankj.utilcode.util.StringUtils

class GidStatusBroadcastReceiver : BroadcastReceiver() {

    private val tag = GidStatusBroadcastReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        val gidChanged = intent?.getStringExtra("GID_INFO_CHANGED_EVENT")
            ?: return

        // Any exception from fromJson is caught, so a malformed payload logs a warning instead of
        // crashing the receiver.
        val gidInfo: GidInfo? = try {
            PushDataSerializer.fromJson(
                gidChanged,
                GidInfo::class.java)
        } catch (e: Exception) {
            Log.w(tag, "paser gidInfo error : $e")
            null
        }
        if (gidInfo == null) {
            return
        }
        Log.d(tag, "paser gidInfo : $gidInfo")

        // An empty id never overwrites the gid the account SDK already holds (AppUtils.metaChannel).
        if (!StringUtils.isEmpty(gidInfo.id)) {
            // AccountHelper is loaded before the gid is stored
            AccountHelper.instance
            AppUtils.metaChannel = gidInfo.id
        }
    }
}
