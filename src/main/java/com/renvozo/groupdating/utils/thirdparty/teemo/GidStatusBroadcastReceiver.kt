/*
 * Listens for a broadcast carrying GID info as JSON in the "GID_INFO_CHANGED_EVENT" extra. It
 * parses that into GidInfo with Gson and copies a non-empty id into AppUtils.metaChannel.
 */
package com.renvozo.groupdating.utils.thirdparty.teemo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.account.flow.AppUtils
import com.renvozo.library.analytics.gid.GidInfo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 接收 GID 变化广播并保存新的 GID
 */
class GidStatusBroadcastReceiver : BroadcastReceiver() {

    val tag = GidStatusBroadcastReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent != null){
            // A null intent or a missing extra ends the call with nothing stored.
            val streamExtra = intent.getStringExtra("GID_INFO_CHANGED_EVENT") ?: return
            var gidInfo:GidInfo? = null
            try {
                gidInfo = GsonUtils.fromJson(streamExtra, GidInfo::class.java)
            }catch (e:Exception){
                // A parse failure is only logged. gidInfo then stays null, so the finally block
                // stores nothing.
                Log.w(tag, "paser gidInfo error : $e")
            }finally {
                // The finally block runs whether or not parsing threw.
                if(gidInfo != null){
                    Log.d(tag, "paser gidInfo : $gidInfo")
                    // metaChannel is replaced only when StringUtils.isEmpty(id) is false.
                    if(!StringUtils.isEmpty(gidInfo.id)){
                        AppUtils.metaChannel = gidInfo.id
                    }
                }
            }
        }
    }

}
