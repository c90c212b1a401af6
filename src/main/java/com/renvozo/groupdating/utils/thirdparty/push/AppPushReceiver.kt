/*
 * Turns push SDK callbacks into in-app notifications and screen opens, and hands push tokens to
 * TIMUtils. Pushes that arrive as PushInfo are handled directly: onPush posts a local
 * notification, and onClickedPush starts IntentHandleActivity with the same "push_info" and
 * "push_channel" JSON extras. Vendor payloads arrive as Any?, so each channel branch unpacks its
 * own type to find an "ext" container, or for OPPO an "entity" string. TIMUtils parses that into
 * an OfflineMessageBean, which is rebuilt into a PushInfo and sent down the same two paths. Token
 * callbacks always store the token first and then refresh the offline push config.
 */
package com.renvozo.groupdating.utils.thirdparty.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.NotificationUtils
import com.huawei.hms.push.RemoteMessage
import com.renvozo.groupdating.R
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.renvozo.bradeza.sdk.MeituPushReceiver
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.renvozo.bradeza.sdk.info.TokenInfo
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean
import com.xiaomi.mipush.sdk.MiPushMessage
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

class AppPushReceiver : MeituPushReceiver() {

    /**
     * Gives each posted notification its own id, so a new push adds a notification instead of
     * replacing the last one; it restarts at 0 for each receiver instance.
     */
    var notificationId = 0

    fun startHandlerActivity(
        context: Context, pushInfo: PushInfo,
        pushChannel: PushChannel
    ) {
        val infoJson = GsonUtils.toJson(pushInfo)
        val channelJson = GsonUtils.toJson(pushChannel)

        context.startActivity(
            Intent(context, IntentHandleActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
                // context such as the one handed to a receiver.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("push_info", infoJson)
                putExtra("push_channel", channelJson)
            }
        )
    }

    fun showNotification(
        context: Context, pushInfo: PushInfo,
        pushChannel: PushChannel
    ) {
        // Post-increment, so the first notification gets id 0, the next id 1, and so on.
        val nowNotificationId = notificationId++
        val channelConfig = NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channelConfig.notificationChannel)
        }
        val notificationManagerCompat = NotificationManagerCompat.from(Utils.getApp())
        val builder = NotificationCompat.Builder(Utils.getApp())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelConfig.notificationChannel.id)
        }
        val infoJson = GsonUtils.toJson(pushInfo)
        val channelJson = GsonUtils.toJson(pushChannel)
        // putExtra returns the Intent it was called on, so the let block yields the configured
        // Intent rather than Unit.
        val intent =
            Intent(context, IntentHandleActivity::class.java).let {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.putExtra("push_info", infoJson)
                it.putExtra("push_channel", channelJson)
            }

        // Request codes are milliseconds since the epoch truncated to an Int. Extras are ignored
        // when PendingIntents are matched, and FLAG_UPDATE_CURRENT replaces them, so each push
        // needs its own code.
        val pendingIndent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // setAutoCancel removes the notification once it is tapped. On the vendor path desc is
        // never set, so only the title (the nickname) shows there.
        builder.setSmallIcon(R.drawable.icon_notification_logo)
            .setContentTitle(pushInfo.title)
            .setContentText(pushInfo.desc)
            .setContentIntent(pendingIndent)
            .setAutoCancel(true)

        val notification = builder.build()
        // Because of the unique id, two pushes show two entries; reusing an id would overwrite the
        // earlier one.
        notificationManagerCompat.notify(nowNotificationId, notification)
    }

    override fun onClickedPush(
        context: Context, pushInfo: PushInfo,
        pushChannel: PushChannel
    ) {
        // A tapped SDK push opens the handler screen directly, with no notification in between.
        startHandlerActivity(context, pushInfo, pushChannel)
    }

    override fun onPush(
        context: Context,
        pushInfo: PushInfo,
        pushChannel: PushChannel
    ) {
        // Tapping the resulting notification reaches IntentHandleActivity with the same extras
        // that onClickedPush would send.
        showNotification(context, pushInfo, pushChannel)
    }


    /**
     * The token is stored before updateOfflinePushConfig runs, so the refreshed config can use it.
     */
    override fun onReceiveToken(context: Context, s: String, pushChannel: PushChannel) {
        TIMUtils.setPushToken(s, pushChannel)
        TIMUtils.updateOfflinePushConfig()
    }

    override fun onTokenCombine(
        tokenInfo: TokenInfo?,
        tokenInfoManu: TokenInfo?,
        result: Boolean,
        bindLang: String?,
        bindCountry: String?,
        errorMessage: String?
    ) {
        // The superclass runs first. After it, a null tokenInfoManu ends the call.
        super.onTokenCombine(
            tokenInfo,
            tokenInfoManu,
            result,
            bindLang,
            bindCountry,
            errorMessage
        )
        if (tokenInfoManu == null) return
        // Only tokenInfoManu's deviceToken and pushChannel are forwarded. tokenInfo, result and
        // errorMessage are not looked at here.
        TIMUtils.setPushToken(tokenInfoManu.deviceToken, tokenInfoManu.pushChannel)
        TIMUtils.updateOfflinePushConfig()
    }

    /**
     * 第三方消息点击
     */
    override fun onClickedPush(context: Context?, data: Any?, pushChannel: PushChannel?) {
        // A null context or null data ends the call with nothing opened.
        if (context == null) {
            return
        }
        if (data == null) {
            return
        }
        var offlineMessageEntity: OfflineMessageBean? = null

        // Each branch sets offlineMessageEntity only when data has the type that channel delivers.
        // NONE, MT_PUSH, unmatched types and the empty else branch leave it null, so nothing is
        // opened.
        when (pushChannel!!) {
            PushChannel.NONE -> {

            }
            PushChannel.XIAO_MI -> {
                if (data is MiPushMessage) {
                    val message = data
                    // The "ext" value in the message's extra map holds container JSON. If parsing
                    // yields no container, the entity stays null.
                    val extra = message.extra
                    val ext = extra?.get("ext")
                    if (ext != null) {
                        val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                        offlineMessageEntity = containerBean?.entity
                    }
                }
            }

            PushChannel.HUA_WEI -> {
                if (data is RemoteMessage) {
                    val message =
                        data
                    val dataOfMap =
                        message.dataOfMap
                    // Here, unlike in onPush, a null dataOfMap or missing "ext" just skips parsing
                    // instead of returning.
                    val ext = dataOfMap?.get("ext")
                    if (ext != null) {
                        val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                        offlineMessageEntity = containerBean?.entity
                    }
                }
                if (data is Bundle) {
                    val bundle = data

                }
            }

            PushChannel.MEI_ZU -> {
                if (data is MzPushMessage) {
                    val message = data
                    val jSONObject = try {
                        // Meizu's self-defined content must be a JSON object; malformed content
                        // ends the call.
                        JSONObject(message.selfDefineContentString)
                    } catch (th: Exception) {
                        return
                    }
                    // opt returns the raw value, and toString turns a nested JSON object back into
                    // text for the container parser.
                    val ext = jSONObject.opt("ext")?.toString() ?: return
                    val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                    offlineMessageEntity = containerBean?.entity
                }
            }

            PushChannel.MT_PUSH -> {

            }

            PushChannel.OPPO -> {
                if (data is Bundle) {
                    val bundle: Bundle = data
                    // A bundle without a String under "entity" is dropped.
                    // Unlike the other channels, OPPO parses the entity directly rather than a
                    // container.
                    val entity = bundle["entity"] as? String ?: return
                    offlineMessageEntity = TIMUtils.parseOfflineMessage(entity)
                }
            }

            PushChannel.VIVO -> {
                if (data is Map<*, *>) {
                    val message = data as Map<String, String>
                    // A map without a String under "ext" is dropped.
                    val ext = message["ext"] ?: return
                    val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                    if (containerBean != null) {
                        offlineMessageEntity = containerBean.entity
                    }
                }
            }

            else -> {
            }
        }
        // The url carries the sender and nickname as encoded query values. For example, nickname
        // "Tom & Jo" becomes Tom%20%26%20Jo, so its "&" cannot split the query.
        if (offlineMessageEntity != null) {
            val pushInfo = PushInfo()
            pushInfo.url =
                "pushscheme://app.example/detail?sender=${Uri.encode(offlineMessageEntity.sender)}&nickname=${Uri.encode(offlineMessageEntity.nickname)}"
            // Only url is filled in. Title and desc stay unset on the click path.
            startHandlerActivity(context, pushInfo, pushChannel!!)
        }
    }

    /**
     * 第三方消息接收
     */
    override fun onPush(context: Context?, data: Any?, pushChannel: PushChannel?) {
        if (context == null) {
            return
        }
        if (data == null) {
            return
        }
        // Same per-channel unpacking as the vendor click handler, except that Meizu data arrives
        // as a raw JSON String and Huawei returns early when the map or "ext" is missing.
        var offlineMessageEntity: OfflineMessageBean? = null

        when (pushChannel!!) {
            PushChannel.NONE -> {

            }
            PushChannel.XIAO_MI -> {
                if (data is MiPushMessage) {
                    val message = data
                    val extra = message.extra
                    val ext = extra?.get("ext")
                    if (ext != null) {
                        val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                        offlineMessageEntity = containerBean?.entity
                    }
                }
            }

            PushChannel.HUA_WEI -> {
                if (data is RemoteMessage) {
                    val message: RemoteMessage = data
                    val dataOfMap =
                        message.dataOfMap ?: return
                    val ext = dataOfMap["ext"] ?: return
                    val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                    offlineMessageEntity = containerBean?.entity
                }
            }

            PushChannel.MEI_ZU -> {
                if (data is String) {
                    val jSONObject = try {
                        // Invalid JSON ends the call with no notification.
                        JSONObject(data)
                    } catch (ignore: Exception) {
                        return
                    }
                    val ext = jSONObject.opt("ext")?.toString() ?: return
                    if (ext != null) {
                        val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                        offlineMessageEntity = containerBean?.entity
                    }
                }
            }

            PushChannel.MT_PUSH -> {

            }

            PushChannel.OPPO -> {
                if (data is Bundle) {
                    val bundle: Bundle = data
                    // A bundle without a String under "entity" is dropped, and the entity is
                    // parsed directly rather than through a container.
                    val entity = bundle["entity"] as? String ?: return
                    offlineMessageEntity = TIMUtils.parseOfflineMessage(entity)
                }
            }

            PushChannel.VIVO -> {
                if (data is Map<*, *>) {
                    val message = data as Map<String, String>
                    // A map without "ext" is dropped before any parsing.
                    val ext = message["ext"] ?: return
                    val containerBean = TIMUtils.parseOfflineMessageContainer(ext)
                    if (containerBean != null) {
                        offlineMessageEntity = containerBean.entity
                    }
                }
            }

            else -> {
            }
        }

        if (offlineMessageEntity != null) {
            val pushInfo = PushInfo()
            pushInfo.url =
                "pushscheme://app.example/detail?sender=${Uri.encode(offlineMessageEntity.sender)}&nickname=${Uri.encode(offlineMessageEntity.nickname)}"
            // The nickname becomes the notification title. pushInfo.desc is left unset, so the
            // text line stays empty.
            pushInfo.title = offlineMessageEntity.nickname
            showNotification(context, pushInfo, pushChannel)
        }
    }


}
