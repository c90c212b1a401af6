/*
 * Turns push callbacks from several vendor channels into either a system notification or a launch
 * of IntentHandleActivity. The PushInfo overloads act at once: onPush shows a notification and
 * onClickedPush starts the activity. The untyped overloads first dig a chat offline-message bean
 * out of each vendor's payload shape. They then build a pushscheme detail URL from the bean's
 * sender and nickname and take the same two exits. Token callbacks hand the device token and
 * channel to TIMUtils, always setting the token before the offline push config, and both exits
 * pass PushInfo and channel to the activity as Gson JSON.
 */
package com.renvozo.manhattan.utils.thirdparty.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.huawei.hms.push.RemoteMessage
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.intent.IntentHandleActivity
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.renvozo.bradeza.sdk.MeituPushReceiver
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.renvozo.bradeza.sdk.info.TokenInfo
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean
import com.xiaomi.mipush.sdk.MiPushMessage
import com.blankj.utilcode.util.Utils as AppContext
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NotificationUtils
import org.json.JSONObject

/**
 * PushKit接收器
 *
 */
class AppPushReceiver : MeituPushReceiver() {
    private val TAG = AppPushReceiver::class.java.simpleName

    // Each read yields the current value and advances it, giving a fresh notification id
    private var pushCount: Int = 0
        get() {
            return field++
        }

    /**
     * The payload is already a PushInfo, so it is shown as it is, with title and desc from
     * pushInfo and no bean parsing.
     */
    override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {

        Log.d(TAG, "onPush PushInfo:$pushInfo PushChannel:$pushChannel")

        showNotification(context, pushInfo, pushChannel)
    }

    /**
     * A click on a PushInfo payload goes straight to the handler activity, with no notification in
     * between.
     */
    override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {

        Log.d(TAG, "onClickedPush PushInfo:$pushInfo PushChannel:$pushChannel")

        startHandleActivity(context, pushInfo, pushChannel)
    }

    /**
     * The token is stored before setOfflinePushConfig is called, the same order onTokenCombine
     * uses.
     */
    override fun onReceiveToken(context: Context, token: String, pushChannel: PushChannel) {

        Log.d(TAG, "onReceiveToken s:$token PushChannel:$pushChannel")

        TIMUtils.setPushToken(token, pushChannel)
        TIMUtils.setOfflinePushConfig()
    }

    override fun onTokenCombine(tokenInfo: TokenInfo?, tokenInfoManu: TokenInfo?, result: Boolean, bindLang: String?, bindCountry: String?, errorMessage: String?) {
        // The base implementation runs first; only the manufacturer token, tokenInfoManu, goes on
        // to TIMUtils, while tokenInfo is passed to super alone.
        super.onTokenCombine(tokenInfo, tokenInfoManu, result, bindLang, bindCountry, errorMessage)

        Log.d(TAG, "onTokenCombine tokenInfoManu:$tokenInfoManu")

        // A null tokenInfoManu ends the call.
        if (tokenInfoManu == null) return
        val token = tokenInfoManu.deviceToken
        val pushChannel = tokenInfoManu.pushChannel

        TIMUtils.setPushToken(token, pushChannel)
        TIMUtils.setOfflinePushConfig()
    }

    /**
     * A click carrying a raw vendor payload. A null context or data logs a warning and returns,
     * and pushChannel must be non-null because the when below asserts it with !!. Each branch
     * checks for the payload type it expects and leaves timPushInfo null on a mismatch or parse
     * failure, in which case nothing is launched.
     */
    override fun onClickedPush(context: Context? , data: Any? , pushChannel: PushChannel?){

        if(context == null){
            Log.w(TAG, "onClickedPush but context is null.")
            return
        }

        if(data == null){
            Log.w(TAG, "onClickedPush but data is null.")
            return
        }

        Log.d(TAG, "onClickedPush data:$data pushChannel:$pushChannel")

        var timPushInfo: OfflineMessageBean? = null

        when(pushChannel!!){

            PushChannel.XIAO_MI -> {

                // The ext entry of the MiPushMessage extras holds a container JSON whose entity is
                // the bean.
                if (data is MiPushMessage) {
                    Log.d(TAG, "handle xiaomi MiPushMessage : $data")
                    val extra: Map<String?, String?>? = data.extra
                    if (extra != null) {
                        val s = extra["ext"]
                        if (s != null){
                            val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(s)
                            if (offlineMessageContainerBean != null){
                                timPushInfo = offlineMessageContainerBean.entity
                            }
                        }
                    }
                }
            }

            PushChannel.MEI_ZU -> {

                // Meizu clicks deliver an MzPushMessage whose JSON sits in
                // selfDefineContentString; a parse failure is logged and leaves json null.
                if (data is MzPushMessage) {
                    Log.d(TAG, "handle meizu MzPushMessage : $data")
                    var json: JSONObject? = null
                    try{
                        json = JSONObject(data.selfDefineContentString)
                    }catch (e: Exception){
                        Log.w(TAG, "handle meizu data exception : ${e.message}")
                    }
                    if (json != null){
                        // opt returns null when "ext" is absent.
                        val s = json.opt("ext")
                        if (s != null){
                            // toString returns a string value unchanged and turns a nested
                            // JSONObject into JSON text, so ext may be either one.
                            val moduleContent = s.toString()
                            val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(moduleContent)
                            if (offlineMessageContainerBean != null){
                                timPushInfo = offlineMessageContainerBean.entity
                            }
                        }
                    }
                }
            }

            PushChannel.HUA_WEI -> {
                if(data is RemoteMessage){
                    Log.d(TAG, "handle huawei RemoteMessage : $data")
                    // dataOfMap may be null, and the safe call then yields a null ext.
                    val ext = data.dataOfMap?.get("ext")
                    if(ext != null){
                        val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(ext)
                        if (offlineMessageContainerBean != null){
                            timPushInfo = offlineMessageContainerBean.entity
                        }
                    }
                }
                // A Bundle on this channel is only logged and yields no bean.
                if(data is Bundle){
                    Log.d(TAG, "handle huawei Bundle : $data")
                }
            }

            PushChannel.VIVO -> {
                // Vivo delivers a map. The return below leaves the whole method, not only this
                // branch, so nothing after the when runs.
                if(data is Map<*,*>){
                    Log.d(TAG, "handle vivo map : $data")
                    // A missing or non-String "ext" is dropped.
                    val ext = data["ext"] as? String ?: return
                    val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(ext)
                    if (offlineMessageContainerBean != null){
                        timPushInfo = offlineMessageContainerBean.entity
                    }
                }
            }

            PushChannel.OPPO -> {
                // OPPO's Bundle holds the bean's own JSON under entity, so parseOfflineMessageBean
                // is used instead of the container parser; a missing or non-String value returns
                // from the method.
                if(data is Bundle){
                    Log.d(TAG, "handle oppo Bundle : $data")
                    val ext = data["entity"] as? String ?: return
                    timPushInfo = TIMUtils.parseOfflineMessageBean(ext)
                }
            }

            else -> {

            }
        }

        Log.d(TAG, "timPushInfo:$timPushInfo")

        if (timPushInfo != null){

            val pushInfo = PushInfo()

            pushInfo.url = "pushscheme://com.renvozo.manhattan/detail?" + "sender=" + Uri.encode(timPushInfo!!.sender) + '&' + "nickname=" + Uri.encode(timPushInfo!!.nickname)

            // Only url is set on this PushInfo, whereas onPush also sets the title.
            startHandleActivity(context, pushInfo, pushChannel!!)
        }
    }

    /**
     * Arrival of a raw vendor payload. It mirrors the click overload branch by branch, except that
     * Meizu arrives as JSON text rather than an MzPushMessage and a Huawei Bundle is not checked
     * at all. A bean that is found ends in showNotification instead of startHandleActivity.
     */
    override fun onPush(context: Context? , data: Any? , pushChannel: PushChannel?){

        if(context == null){
            Log.w(TAG, "onPush but context is null.")
            return
        }

        if(data == null){
            Log.w(TAG, "onPush but data is null.")
            return
        }

        Log.d(TAG, "onPush data:$data pushChannel:$pushChannel")

        var timPushInfo: OfflineMessageBean? = null

        when(pushChannel!!){

            PushChannel.XIAO_MI -> {

                if (data is MiPushMessage) {
                    Log.d(TAG, "handle xiaomi MiPushMessage : $data")
                    val extra: Map<String?, String?>? = data.extra
                    if (extra != null) {
                        val s = extra["ext"]
                        if (s != null){
                            val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(s)
                            if (offlineMessageContainerBean != null){
                                timPushInfo = offlineMessageContainerBean.entity
                            }
                        }
                    }
                }
            }

            PushChannel.MEI_ZU -> {

                // Here the Meizu payload is the JSON text itself.
                if (data is String) {
                    Log.d(TAG, "handle meizu String : $data")
                    var json: JSONObject? = null
                    try{
                        json = JSONObject(data)
                    }catch (e: Exception){
                        Log.w(TAG, "handle meizu data exception : ${e.message}")
                    }
                    if (json != null){
                        val s = json.opt("ext")
                        if (s != null){
                            val moduleContent = s.toString()
                            val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(moduleContent)
                            if (offlineMessageContainerBean != null){
                                timPushInfo = offlineMessageContainerBean.entity
                            }
                        }
                    }
                }
            }

            PushChannel.HUA_WEI -> {
                if(data is RemoteMessage){
                    Log.d(TAG, "handle huawei RemoteMessage : $data")
                    val ext = data.dataOfMap?.get("ext")
                    if(ext != null){
                        val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(ext)
                        if (offlineMessageContainerBean != null){
                            timPushInfo = offlineMessageContainerBean.entity
                        }
                    }
                }
            }

            PushChannel.VIVO -> {
                if(data is Map<*,*>){
                    Log.d(TAG, "handle vivo map : $data")
                    // As on the click path, a missing or non-String ext returns from the whole
                    // method.
                    val ext = data["ext"] as? String ?: return
                    val offlineMessageContainerBean = TIMUtils.parseOfflineMessageContainerBean(ext)
                    if (offlineMessageContainerBean != null){
                        timPushInfo = offlineMessageContainerBean.entity
                    }
                }
            }

            PushChannel.OPPO -> {
                if(data is Bundle){
                    Log.d(TAG, "handle oppo Bundle : $data")
                    val ext = data["entity"] as? String ?: return
                    timPushInfo = TIMUtils.parseOfflineMessageBean(ext)
                }
            }

            else -> {

            }
        }

        Log.d(TAG, "timPushInfo:$timPushInfo")

        if (timPushInfo != null){

            val pushInfo = PushInfo()

            // The same URL form as the click path; the title is the sender's nickname, as the sender titles its push.
            pushInfo.url = "pushscheme://com.renvozo.manhattan/detail?" + "sender=" + Uri.encode(timPushInfo!!.sender) + '&' + "nickname=" + Uri.encode(timPushInfo!!.nickname)
            pushInfo.title = timPushInfo!!.nickname

            // Only url and title are set, so setContentText receives pushInfo.desc as PushInfo
            // leaves it.
            showNotification(context, pushInfo, pushChannel!!)
        }
    }

    /**
     * Both extras are Gson JSON strings, so the receiving activity has to decode push_info as
     * PushInfo and push_channel as PushChannel. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context here need not be an Activity, and Android rejects such a start without it.
     */
    private fun startHandleActivity(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        val pushInfoJson = GsonUtils.toJson(pushInfo)
        val pushChannelJson = GsonUtils.toJson(pushChannel)
        val intent = Intent(context, IntentHandleActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("push_info", pushInfoJson)
        intent.putExtra("push_channel", pushChannelJson)
        context.startActivity(intent)
    }

    private fun showNotification(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        // Reading pushCount advances it, so successive calls on the same receiver object take ids
        // 0, 1, 2 and so on; distinct ids keep notify from replacing an earlier notification.
        val notificationId: Int = pushCount

        val notificationChannel = NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG
        // Channels exist only from API 26. Creating a channel whose id already exists leaves the
        // user's settings for it in place, so this can repeat on every notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channel = notificationChannel.notificationChannel
            // The system service comes from the Utils application context, not from the context
            // passed in.
            val systemService = AppContext.getApp().getSystemService(Context.NOTIFICATION_SERVICE)
            val notificationManager = systemService as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val notificationManagerCompat = NotificationManagerCompat.from(AppContext.getApp())
        val notificationCompat = NotificationCompat.Builder(AppContext.getApp())
        // On API 26 and up, a notification without a channel id is not shown, so the builder gets
        // the id of the channel created above.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
            notificationCompat.setChannelId(notificationChannel.notificationChannel.id)
        }

        // This is the same intent that startHandleActivity builds, but wrapped in a PendingIntent
        // so it fires only when the notification is tapped.
        val pushInfoJson = GsonUtils.toJson(pushInfo)
        val pushChannelJson = GsonUtils.toJson(pushChannel)
        val intent = Intent(context, IntentHandleActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("push_info", pushInfoJson)
        intent.putExtra("push_channel", pushChannelJson)

        // The request code changes every millisecond, which keeps PendingIntents for otherwise equal
        // intents apart; FLAG_UPDATE_CURRENT replaces the extras of one already held under the
        // same code. Milliseconds since the epoch are truncated to an Int, which still varies.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // setAutoCancel removes the notification once it is tapped.
        notificationCompat.setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(pushInfo.title)
            .setContentText(pushInfo.desc)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // With a null tag, notificationId alone identifies the notification.
        notificationManagerCompat.notify(null, notificationId, notificationCompat.build())
    }
}
