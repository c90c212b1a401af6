/*
 * Turns an incoming intent into push data, stores that data in the "_push" SharedPreferences store
 * and relaunches the app's launcher activity. The intent is either a view link or a notification
 * tap. onCreate and onNewIntent both hand their intent to handleIntent, which picks the branch and
 * calls startLauncherActivity. The static launcherClass must be assigned by other code before any
 * intent arrives.
 */
package com.renvozo.groupdating.libcore.intent

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.link.api.LinkRouter
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/**
 * Keeps no state of its own beyond the companion fields, and each intent is handled fully within
 * the callback that receives it.
 */
class IntentHandleActivity : Activity() {

    companion object {
        @JvmField
        val TAG = IntentHandleActivity::class.java.simpleName

        @JvmField
        var pushListener: LinkRouter? = null

        /**
         * While null, handleIntent only logs a warning and returns, so nothing is stored or
         * launched.
         */
        @JvmField
        var launcherClass: Class<*>? = null
    }


    fun handleIntent(intent: Intent) {
        if (launcherClass == null) {
            Log.w(TAG, "handleIntent but LAUNCHER_CLASS is null.")
            return
        }

        // Clears every notification this app has posted before either branch runs.
        NotificationManagerCompat.from(Utils.getApp()).cancelAll()
        if (Intent.ACTION_VIEW == intent.action) { // 浏览器Action
            val uri = intent.data
            // With no data URI nothing is stored or launched. Otherwise the URI text becomes the
            // PushInfo url and channel 0 is used. Both are serialized to JSON, and isPush is
            // false.
            uri?.let {
                val pushInfo = PushInfo()
                pushInfo.url = it.toString()
                val pushChannel = PushChannel.getPushChannel(0)
                startLauncherActivity(GsonUtils.toJson(pushInfo), GsonUtils.toJson(pushChannel), false)

            }

        } else { // 状态栏点击
            // Notification taps carry the push data as JSON extras that are already serialized;
            // either extra may be null and is stored as it is.
            startLauncherActivity(
                intent.getStringExtra("push_info"),
                intent.getStringExtra("push_channel"),
                true
            )
        }
    }


    fun startLauncherActivity(pushInfoStr: String?, pushChannelStr: String?, isPush: Boolean) {
        Log.d(
            TAG,
            "startLauncherActivity pushInfoStr:$pushInfoStr pushChannelStr:$pushChannelStr  isPush:$isPush"
        )
        // The flag and payload are written to the "_push" store for a later reader; the trailing
        // false is SPUtils' isCommit argument.
        SPUtils.getInstance("_push").put("is_exist_msg", true)
        SPUtils.getInstance("_push").put("is_push", isPush, false)
        SPUtils.getInstance("_push").put("push_info", pushInfoStr, false)
        SPUtils.getInstance("_push").put("push_channel", pushChannelStr, false)
        // finish only marks this activity for closing, so the launch below still runs and this
        // activity does not remain behind the launcher.
        finish()
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        launcherIntent.addCategory("android.intent.category.LAUNCHER")
        // launcherClass!! throws if the field was cleared after handleIntent checked it.
        launcherIntent.component = ComponentName(packageName, launcherClass!!.canonicalName)
        // The main action, launcher category and NEW_TASK flag match a home-screen launch, so an
        // existing task for the app is brought forward.
        launcherIntent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(launcherIntent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate intent:" + intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    /**
     * Runs when an existing instance is reused for a new intent, and sends that intent through the
     * same routing as onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent intent:$intent")
        handleIntent(intent)
    }
}
