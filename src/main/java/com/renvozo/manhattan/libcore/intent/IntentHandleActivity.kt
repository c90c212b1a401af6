/*
 * Receives notification taps and view links, saves their payload in the "_push" preferences, then
 * closes and starts the launcher activity set in launcherClass. checkPushHandler is the second
 * half: it reads that saved payload once launcherHelper accepts a page, delivers it, and for
 * pushes sends a click report. The static launcherClass and launcherHelper must be set before
 * intents arrive. The "_push" store is the only link between the two halves.
 */
package com.renvozo.manhattan.libcore.intent

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.push.intent.launcher.helper.LauncherHelper
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.blankj.utilcode.util.Utils as AppContext
import com.blankj.utilcode.util.GsonUtils as PushDataSerializer
import com.blankj.utilcode.util.SPUtils as SpHelper
import com.renvozo.bradeza.sdk.MeituPush

class IntentHandleActivity : Activity() {

    companion object {

        @JvmField
        val TAG: String = IntentHandleActivity::class.java.simpleName

        /**
         * 作为消息推送启动入口的 Activity 的 Class
         */
        @JvmField
        var launcherClass: Class<*>? = null

        /**
         * 作为消息推送启动入口 Activity 的用户自定义 launcherHelper
         */
        @JvmField
        var launcherHelper: LauncherHelper? = null

        /**
         * Called from each page's onResume: when the launcherHelper takes this page, the push or
         * link kept in "_push" is cleared, handed to it and, for a push, reported as clicked.
         */
        @JvmStatic
        fun checkPushHandler(pageName: String, activity: Activity) {
            // Without a helper the saved message stays in the store for a later call.
            val helper = launcherHelper ?: return
            if (!helper.shouldHandle(pageName)) {
                return
            }
            try {
                val sp = SpHelper.getInstance("_push")
                if (sp.getBoolean("is_exist_msg", false)) {
                    val isPush = sp.getBoolean("is_push", true)
                    val info = PushDataSerializer.fromJson(sp.getString("push_info", null), PushInfo::class.java)
                    val channel = PushDataSerializer.fromJson(sp.getString("push_channel", null), PushChannel::class.java)
                    // The store is cleared before handle runs, so a failure in handle or in the
                    // report cannot replay the message on the next onResume.
                    sp.clear()
                    helper.handle(activity, info.url, null)
                    // Links saved from a view intent carry is_push false, so they are delivered
                    // but never reported as clicks.
                    if (isPush) {
                        MeituPush.requestMsgClick(info, channel)
                    }
                }
            } catch (e: Exception) {
                // Parse errors, missing data or helper failures are only logged, and the calling
                // page carries on.
                Log.w(TAG, "checkPushHandler exception :" + e.message)
            }
        }
    }

    /**
     * 处理跳转逻辑
     *
     * @param intent 传入需要分析的 intent
     */
    private fun handleIntent(intent: Intent) {


        // With no launcher class nothing is stored, notifications stay, and this activity is not
        // finished.
        if (launcherClass == null) {
            Log.w(TAG, "handleIntent but LAUNCHER_CLASS is null.")
            return
        }

        // 清除通知
        NotificationManagerCompat.from(AppContext.getApp()).cancelAll()

        var isPush = true
        var pushInfoStr: String? = null
        var pushChannelStr: String? = null

        val action = intent.action
        // A view intent without data does nothing at all. Any other action forwards the push_info
        // and push_channel extras as they are, even when they are null.
        if (Intent.ACTION_VIEW == action) {
            // URL Scheme 的 action 为 android.intent.action.VIEW 标识
            var raw: Uri? = intent.data
            if (raw != null) {
                isPush = false
                val info = PushInfo()
                info.url = raw.toString()
                // A link is wrapped in a PushInfo holding only its url, with the channel from
                // getPushChannel(0), so checkPushHandler reads links and pushes the same way.
                val channel = PushChannel.getPushChannel(0)
                pushInfoStr = PushDataSerializer.toJson(info)
                pushChannelStr = PushDataSerializer.toJson(channel)
                startLauncherActivity(pushInfoStr, pushChannelStr, isPush)
            }
        } else {
            pushInfoStr = intent.getStringExtra("push_info")
            pushChannelStr = intent.getStringExtra("push_channel")
            startLauncherActivity(pushInfoStr, pushChannelStr, isPush)
        }
    }

    /**
     * 保存推送信息并开启主页面
     */
    private fun startLauncherActivity(
        pushInfoStr: String?,
        pushChannelStr: String?,
        isPush: Boolean
    ) {
        Log.d(
            TAG, "startLauncherActivity"
                    + " pushInfoStr:" + pushInfoStr
                    + " pushChannelStr:" + pushChannelStr
                    + "  isPush:" + isPush
        )

        // These writes overwrite any message not yet consumed, so only the latest tap is kept.
        SpHelper.getInstance("_push").put("is_exist_msg", true)

        SpHelper.getInstance("_push").put("is_push", isPush, false)

        SpHelper.getInstance("_push").put("push_info", pushInfoStr, false)

        SpHelper.getInstance("_push").put("push_channel", pushChannelStr, false)

        // This activity finishes before forwarding, so it leaves no screen of its own behind.
        finish()


        //开启主页面


        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.component = ComponentName(
            packageName!!,
            launcherClass!!.canonicalName!!
        )
        // Combined with the main action and launcher category, the start acts like a tap on the
        // app icon.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate intent:$intent")
        val intent = getIntent()
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent intent:$intent")

        handleIntent(intent)
    }
}
