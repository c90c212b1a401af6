/*
 * Connects the signed-in account to the instant-messaging SDK and sends shared content into
 * one-to-one chats. Login runs as a chain: login fetches a signature on an IO coroutine, a
 * successful SDK login calls setSelfInfo, and a successful profile update calls
 * setOfflinePushConfig. That last step registers only after setPushToken has stored a token and
 * channel and while the SDK reports logged in. Login state changes go out on the EventBus as
 * EventTIMLoginStatus. The share methods send custom or image messages to a user's uid, and their
 * callbacks show a success dialog, post EventShareContentToChat and record an analytics event.
 */
package com.renvozo.manhattan.utils.thirdparty.im

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import com.renvozo.manhattan.utils.UserManager
import app.transfer.config.ServerEnv
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageLinkerBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventShareContentToChat
import com.renvozo.manhattan.model.event.EventTIMLoginStatus
import com.renvozo.manhattan.model.repository.TimRepository
import com.renvozo.manhattan.ui.im.ShareContentToChatSuccessDialog
import com.renvozo.bradeza.sdk.info.PushChannel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

/**
 * Single shared instance, so the push token and channel written by setPushToken are the same ones
 * setOfflinePushConfig reads.
 */
object TIMUtils {

    val TAG = TIMUtils::class.java.simpleName

    /**
     * The repository is created on first use, which is the first login call.
     */
    private val timRepository by lazy {
        TimRepository()
    }

    /**
     * Both push fields stay null until setPushToken accepts a supported channel, and
     * setOfflinePushConfig returns early while either is unset.
     */
    private var pushToken: String? = null
    private var pushChannel: PushChannel? = null

    fun login() {
        if (StringUtils.isEmpty(UserManager.getAccountId())) {
            Log.d(TAG, "try to login in IM Connnected but uid is null.")
            return
        }

        // Posted on the caller's thread before the coroutine starts, so listeners get the
        // logging-in state before the signature request begins; an empty account id returns above
        // with no event at all.
        EventBus.getDefault().post(EventTIMLoginStatus(EventTIMLoginStatus.STATUS_LOGINING))

        // Taken before the launch, so each usetime logged below covers both the signature fetch
        // and the SDK login.
        val startTime = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.IO) {
            val timSigResult = timRepository.getTimSig(UserManager.getAccountId())

            // The signature in data.value is passed to the SDK together with the account id, read
            // again at this point.
            if (timSigResult is CommonResult.Success) {
                TUIKitImpl.login(
                    UserManager.getAccountId(), timSigResult.data.value,
                    object : IUIKitCallBack {

                        override fun onSuccess(data: Any?) {
                            val usetime = System.currentTimeMillis() - startTime
                            Log.d(TAG, "login onSuccess  usetime:${usetime}ms")

                            EventBus.getDefault().post(EventTIMLoginStatus(EventTIMLoginStatus.STATUS_LOGIN))
                            // setSelfInfo checks the SDK login status itself, so calling it right
                            // after LOGIN continues the chain into profile and push setup.
                            setSelfInfo()
                        }

                        override fun onError(module: String?, code: Int, desc: String?) {
                            val usetime = System.currentTimeMillis() - startTime
                            Log.d(TAG, "login onError $module $code $desc  usetime:${usetime}ms")
                        }
                    })
            }

            // A failed signature fetch is only logged; nothing retries it and no further status
            // event is posted here.
            if (timSigResult is CommonResult.Error) {
                Log.w(TAG, "getTimSig error")
            }
        }
    }

    /**
     * Copies the current user's nickname and avatar into the IM profile. It does nothing unless
     * the SDK reports logged in and a current user exists.
     */
    fun setSelfInfo() {
        val status = V2TIMManager.getInstance().loginStatus
        if (status != V2TIMManager.V2TIM_STATUS_LOGINED) {
            Log.w(TAG, "setSelfInfo but TIM status is not logined.")
            return
        }

        val userBean = UserManager.currentUser()
        if (userBean == null) {
            Log.w(TAG, "setSelfInfo but UserInfo is null.")
            return
        }

        val userBean1 = UserManager.currentUser() ?: return
        val other = V2TIMUserFullInfo()
        other.setNickname(userBean1.nickname)
        other.faceUrl = userBean1.avatar
        // Sets the friend-add permission to the SDK's allow-any value on every profile update.
        other.allowType = V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY

        val startTime = System.currentTimeMillis()
        V2TIMManager.getInstance().setSelfInfo(
            other,
            object : V2TIMCallback {
                override fun onSuccess() {
                    val usetime = System.currentTimeMillis() - startTime
                    Log.d(TAG, "setSelfInfo onSuccess  usetime:${usetime}ms")

                    // Push registration waits for profile success, so if setSelfInfo fails this
                    // chain never registers the token.
                    setOfflinePushConfig()
                }

                override fun onError(module: Int, desc: String?) {
                    val usetime = System.currentTimeMillis() - startTime
                    Log.d(TAG, "setSelfInfo onError $module $desc  usetime:${usetime}ms")
                }
            }
        )
    }

    /**
     * Only the five listed channels are kept; any other channel is logged and ignored, leaving the
     * earlier token and channel in place. Nothing is registered here, so a token arriving after
     * login is sent only when setOfflinePushConfig runs again.
     */
    fun setPushToken(token: String, pushChannel: PushChannel) {
        when (pushChannel) {
            PushChannel.TPNS,
            PushChannel.OPPO,
            PushChannel.VIVO,
            PushChannel.HON,
            PushChannel.XIAO_MI -> {
                //支持使用的
            }
            else -> {
                Log.w(TAG, "setPushToken but is not a support channel : $pushChannel")
                return
            }
        }

        // Token and channel are always written together, so the channel setOfflinePushConfig picks
        // the ID from matches the token's source.
        this.pushToken = token
        this.pushChannel = pushChannel

        Log.d(TAG, "setPushToken Success.")
    }

    fun setOfflinePushConfig() {
        val token = pushToken
        // StringUtils.isEmpty treats both null and the empty string as missing.
        if (StringUtils.isEmpty(token)) {
            Log.w(TAG, "setOfflinePushConfig but token is not Lateinit")
            return
        }

        val channel = pushChannel
        if (channel == null) {
            Log.w(TAG, "setOfflinePushConfig but pushchannel is not Lateinit")
            return
        }

        val status = V2TIMManager.getInstance().loginStatus
        if (status != V2TIMManager.V2TIM_STATUS_LOGINED) {
            Log.w(TAG, "setOfflinePushConfig but loginStatus is not logined")
            return
        }

        // Offline push business ID per push channel, with separate IDs for the product environment
        val businessId = if (ServerEnv.isReleaseEnv()) {
            when (channel) {
                PushChannel.TPNS -> 14525L
                PushChannel.OPPO -> 14526L
                PushChannel.VIVO -> 14527L
                PushChannel.HON -> 14529L
                PushChannel.XIAO_MI -> 14528L
                else -> null
            }
        } else {
            when (channel) {
                PushChannel.TPNS -> 14520L
                PushChannel.OPPO -> 14524L
                PushChannel.VIVO -> 14521L
                PushChannel.HON -> 14523L
                PushChannel.XIAO_MI -> 14522L
                else -> null
            }
        }
        // The else branches return null only for channels outside the five, which setPushToken
        // already refuses to store.
        if (businessId == null) {
            Log.w(TAG, "setOfflinePushConfig but the channel not find a businessId")
            return
        }

        Log.d(TAG, "setOfflinePushConfig businessID:${businessId.toString()} pushChannel:${channel.name}  token:$token")

        val startTime = System.currentTimeMillis()
        // The ID is chosen by channel and by ServerEnv.isReleaseEnv(), so a token from one channel is
        // registered under that channel's own ID.
        val config = V2TIMOfflinePushConfig(businessId, token)
        // The outcome is only logged; a failed registration is not retried.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
            override fun onSuccess() {
                val usetime = System.currentTimeMillis() - startTime
                Log.d(TAG, "setOfflinePushConfig onSuccess  usetime:${usetime}ms")
            }

            override fun onError(code: Int, desc: String?) {
                val usetime = System.currentTimeMillis() - startTime
                Log.d(TAG, "setOfflinePushConfig onError $code $desc  usetime:${usetime}ms")
            }
        })
    }

    /**
     * Turns a conversation into a link card: a MessageLinkerBean serialized to JSON, sent as a
     * custom message with offline push details.
     */
    fun shareConversation(conversation: ConversationBean, shareTo: UserBean) {
        val linker = MessageLinkerBean()
        // The conversation summary wins when it is non-empty; otherwise the fallback title depends
        // on whether the conversation has messages.
        val title = if (conversation.isMessagesEmpty) {
            StringUtils.getString(R.string.share_conversation_image_title)
        } else {
            StringUtils.getString(R.string.share_conversation_title)
        }
        linker.title = if (!TextUtils.isEmpty(conversation.summary)) conversation.summary else title

        // Builds one line per message, each with the same prefix and a trailing newline. Types not
        // matched below, such as 5, add nothing. Example: a text "hi" followed by an image gives
        // two lines, the prefix with "hi" and the prefix with the image string.
        val stringBuilder = StringBuilder()
        if (!CollectionUtils.isEmpty(conversation.messageList)) {
            for (message in conversation.messageList) {
                when (message.type) {
                    0 -> {
                        //文本
                        val isSystem = (message.idSpeaker == 888888)
                        if (!isSystem) {
                            val text = message.body
                            stringBuilder.append("\uD83D\uDCAC : ").append(text)
                                .append("\n")
                        }
                    }
                    1 -> {
                        //链接
                        val text = StringUtils.getString(R.string.share_content_linker)
                        stringBuilder.append("\uD83D\uDCAC : ")
                            .append(text).append("\n")
                    }
                    2 -> {
                        //红包
                        val text = StringUtils.getString(R.string.share_content_red_packet)
                        stringBuilder.append("\uD83D\uDCAC : ")
                            .append(text).append("\n")
                    }
                    3 -> {
                        //语音消息
                        val text = StringUtils.getString(R.string.share_content_audio)
                        stringBuilder.append("\uD83D\uDCAC : ")
                            .append(text).append("\n")
                    }
                    4 -> {
                        //图片
                        val text = StringUtils.getString(R.string.share_content_image)
                        stringBuilder.append("\uD83D\uDCAC : ")
                            .append(text).append("\n")
                    }
                    6 -> {
                        //视频消息
                        val text = StringUtils.getString(R.string.share_content_video)
                        stringBuilder.append("\uD83D\uDCAC : ")
                            .append(text).append("\n")
                    }
                }
            }
        }
        linker.content = stringBuilder.toString()

        // The deep link carries only the conversation id, appended as-is.
        linker.url = "manhattan://conversation?id=" + conversation.id

        linker.cover = conversation.coverUrl

        // With no publisher, logo and source stay unset on the card.
        val publisher = conversation.publisher
        publisher?.apply {
            linker.logo = avatar
            linker.source = nickname
        }

        val messageInfo = MessageInfoUtil.buildCustomMessage(
            GsonUtils.toJson(linker)
        )

        // desc is the formatted share string with the card title; title and ext are filled only
        // when a current user exists.
        val config = V2TIMOfflinePushInfo()
        config.setAndroidOPPOChannelID("tim")
        config.setIgnoreIOSBadge(false)
        config.desc = StringUtils.getString(R.string.share_content_linker_with, linker.title)
        UserManager.currentUser()?.apply {
            config.title = nickname
            config.ext = buildOfflinePushExt(this)
        }

        // Sent one-to-one to the recipient's uid as a string, with no group id, normal priority,
        // not online-only, and with the push info built above.
        V2TIMManager.getMessageManager().sendMessage(
            messageInfo.timMessage,
            shareTo.uid.toString(), null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, config,
            ConversationSendCallback(shareTo)
        )
    }

    /**
     * Sends a local image file to the recipient at default priority with no offline push info, so
     * no custom title or ext reaches the push.
     */
    fun shareImage(imageLocalPath: String, shareTo: UserBean) {
        val imageMessage = MessageInfoUtil.buildImageMessageByFilePath(imageLocalPath, true)
        V2TIMManager.getMessageManager().sendMessage(
            imageMessage.timMessage,
            shareTo.uid.toString(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
            ImageSendCallback(shareTo)
        )
    }

    /**
     * The dialog attaches to whatever activity is on top when the send succeeds.
     */
    fun showShareSuccessDialog(user: UserBean) {
        val activity = ActivityUtils.getTopActivity()
        ShareContentToChatSuccessDialog(activity).apply {
            setBackgroundColor(Color.TRANSPARENT)
            // The second argument is three quarters of the screen width, multiplied before
            // dividing: 1080 gives 810.
            showPopupWindow(0, ScreenUtils.getScreenWidth() * 3 / 4)
            setOnPopupWindowShowListener(object : BasePopupWindow.OnPopupWindowShowListener {
                override fun onShowing() {
                    // The shared user is filled in from the show listener rather than right after
                    // construction.
                    showSharedUser(user)
                }
            })
        }
        // Posted right after the dialog is set up, on each successful share.
        EventBus.getDefault().post(EventShareContentToChat(user))
    }

    /**
     * Wraps the sender fields in an outer object under "entity" and returns the JSON text as
     * bytes, using Kotlin's default UTF-8. Example: uid 7 yields
     * {"entity":{"action":1,"chatType":1,"faceUrl":…,"nickname":…,"sender":7}}.
     */
    fun buildOfflinePushExt(sender: UserBean): ByteArray {
        return JSONObject().apply {
            put("action", 1)
            put("chatType", 1)
            put("faceUrl", sender.avatar)
            put("nickname", sender.nickname)
            put("sender", sender.uid)
        }.run {
            JSONObject().apply {
                // this@run is the inner object built just above, nested here as the value of
                // "entity".
                put("entity", this@run)
            }
        }.run {
            toString().toByteArray()
        }
    }

    /**
     * Empty input returns null without parsing; any exception thrown while parsing is logged and
     * also turns into null.
     */
    fun parseOfflineMessageBean(jsonString: String): OfflineMessageBean? {
        if (StringUtils.isEmpty(jsonString)) {
            return null
        }
        return try {
            GsonUtils.fromJson(
                jsonString, OfflineMessageBean::class.java
            )
        } catch (e: Exception) {
            Log.w(TAG, "handleParserOfflineMessageBean: " + e.message)
            null
        }
    }

    /**
     * Same contract as parseOfflineMessageBean, but parses into the container type.
     */
    fun parseOfflineMessageContainerBean(jsonString: String): OfflineMessageContainerBean? {
        if (StringUtils.isEmpty(jsonString)) {
            return null
        }
        return try {
            GsonUtils.fromJson(
                jsonString, OfflineMessageContainerBean::class.java
            )
        } catch (e: Exception) {
            Log.w(TAG,"handleParserOfflineMessageBeanFromContainer: " + e.message)
            null
        }

    }


    /**
     * Reacts only to success: it shows the dialog, posts the share event and tracks message_send
     * with message_type "4". Progress and errors are ignored, so a failed conversation share shows
     * nothing.
     */
    class ConversationSendCallback(private val shareTo: UserBean) :
        V2TIMSendCallback<V2TIMMessage> {
        override fun onProgress(i: Int) {

        }

        override fun onSuccess(message: V2TIMMessage?) {
            showShareSuccessDialog(shareTo)

            //消息发送量埋点
            AnalyticsFacade.trackEvent(
                "message_send",
                EventSpec.Rule("target_uid", shareTo.uid.toString()),
                EventSpec.Rule("message_type", "4"),
                EventSpec.Rule("action_type", "2")
            )
        }

        override fun onError(code: Int, desc: String?) {

        }
    }


    /**
     * Same as ConversationSendCallback but records message_type "2"; a failed image send likewise
     * shows nothing.
     */
    class ImageSendCallback(private val shareTo: UserBean) :
        V2TIMSendCallback<V2TIMMessage> {
        override fun onProgress(i: Int) {

        }

        override fun onSuccess(message: V2TIMMessage?) {
            showShareSuccessDialog(shareTo)

            AnalyticsFacade.trackEvent(
                "message_send",
                EventSpec.Rule("target_uid", shareTo.uid.toString()),
                EventSpec.Rule("message_type", "2"),
                EventSpec.Rule("action_type", "2")
            )
        }

        override fun onError(code: Int, desc: String?) {

        }

    }

    /** Logs out of IM; listeners see the logged-out status. */
    fun logout() {
        // A null callback means the SDK result is never observed, so the status below is posted
        // without waiting for logout to finish.
        V2TIMManager.getInstance().logout(null)
        EventBus.getDefault().post(EventTIMLoginStatus(EventTIMLoginStatus.STATUS_UNLOGIN))
    }
}
