/*
 * Manages the user's IM session and offline push setup. login fetches a signature for the current
 * user, logs in through the UI kit and, on success, pushes the user's profile. A successful
 * profile update then applies the push token and channel that setPushToken stored earlier, because
 * updateOfflinePushConfig does nothing before login. Status events 1 and 2 are posted on EventBus
 * before and after a successful login. Two helpers turn push payload JSON into beans and return
 * null on empty or malformed input.
 */
package com.renvozo.groupdating.utils.thirdparty.im

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.event.EventIMLoginStatus
import com.renvozo.groupdating.model.repository.TimRepository
import com.renvozo.groupdating.model.repository.UserRepository
import com.renvozo.bradeza.sdk.info.PushChannel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.download.permission.UserInfo
import app.transfer.config.ServerEnv
import org.greenrobot.eventbus.EventBus

object TIMUtils {

    private val timRepository: TimRepository by lazy { TimRepository() }
    private val userRepository: UserRepository by lazy { UserRepository() }
    /**
     * Written only by setPushToken and read by updateOfflinePushConfig. Both stay null until a
     * supported channel is set.
     */
    private var pushChannel: PushChannel? = null
    private var pushToken: String? = null

    /**
     * 登录 IM
     */
    fun login() {
        // With no user ID, nothing is posted and no login is attempted.
        if (StringUtils.isEmpty(UserInfo.getUserIdStr())) return
        // Status 1 is posted before the request. If the signature fetch fails or the IM login
        // errors, no later status event follows.
        EventBus.getDefault().post(EventIMLoginStatus(1))
        GlobalScope.launch(Dispatchers.IO) {
            val userSigResult = timRepository.getTimSig(UserInfo.getUserIdStr())
            if (userSigResult is CommonResult.Success<*>) {
                // The success data is cast to CommonValueBean, and its value is used as the user
                // signature.
                TUIKitImpl.login(UserInfo.getUserIdStr(), (userSigResult.data as CommonValueBean).value,
                    object : IUIKitCallBack {
                        override fun onError(module: String?, errCode: Int, errMsg: String?) {
                        }

                        override fun onSuccess(data: Any?) {
                            // setSelfInfo checks the login status, so it only takes effect from
                            // here, after login has succeeded.
                            setSelfInfo()
                            EventBus.getDefault().post(EventIMLoginStatus(2))
                        }

                    })
            }
        }
    }

    /**
     * 将 JSON 转换为 [OfflineMessageBean]
     */
    fun parseOfflineMessage(jsonString: String) =
        jsonString.takeIf { !StringUtils.isEmpty(it) }?.run {
            // An empty string returns null without parsing. A Gson exception is caught by
            // runCatching and also becomes null.
            runCatching { GsonUtils.fromJson(this, OfflineMessageBean::class.java) }
                .getOrNull()
        }

    /**
     * 将 JSON 转换为 [OfflineMessageContainerBean]
     */
    fun parseOfflineMessageContainer(jsonString: String) =
        jsonString.takeIf { !StringUtils.isEmpty(it) }?.run {
            // Same rules as parseOfflineMessage, for the container bean.
            runCatching { GsonUtils.fromJson(this, OfflineMessageContainerBean::class.java) }
                .getOrNull()
        }

    /**
     * 更新 IM 推送渠道配置
     */
    fun updateOfflinePushConfig() {
        // If the token, the channel or the login is missing, it returns silently. It runs again
        // after a successful setSelfInfo.
        if (StringUtils.isEmpty(pushToken) || pushChannel == null || V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) return
        // The ID comes from one of two tables chosen by environment. For example, FCM in release
        // gives 17643L and in pre-release 17577L. A channel without an entry gives null, and no
        // config is sent.
        val businessID = pushChannel.run {
            if (ServerEnv.isReleaseEnv()) {
                // 所有业务 ID 均为正式环境下的 ID
                when (this) {
                    PushChannel.XIAO_MI -> 17642L
                    PushChannel.FCM -> 17643L
                    PushChannel.VIVO -> 17641L
                    PushChannel.HUA_WEI -> 17640L
                    PushChannel.OPPO -> 17639L
                    else -> null
                }
            } else {
                // 所有业务 ID 均为预发布环境下的 ID
                when (this) {
                    PushChannel.XIAO_MI -> 17576L
                    PushChannel.FCM -> 17577L
                    PushChannel.VIVO -> 17574L
                    PushChannel.HUA_WEI -> 17578L
                    PushChannel.OPPO -> 17573L
                    else -> null
                }
            }
        }
        if (businessID == null) return
        val config = V2TIMOfflinePushConfig(businessID, pushToken)
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * 设置 IM 的推送 token 和 渠道
     */
    fun setPushToken(token: String, pushChannel: PushChannel) {
        // Only these five channels are stored. For any other channel the earlier token and channel
        // are kept, and nothing is applied until updateOfflinePushConfig runs.
        when (pushChannel) {
            PushChannel.XIAO_MI,
            PushChannel.FCM,
            PushChannel.OPPO,
            PushChannel.VIVO,
            PushChannel.HUA_WEI -> {
                pushToken = token
                TIMUtils.pushChannel = pushChannel
            }
            else -> {}
        }
    }

    /**
     * 设置 IM 自己的信息
     */
    fun setSelfInfo(userBean: UserBean? = null) {
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED
                || StringUtils.isEmpty(UserInfo.getUserIdStr())) return
        GlobalScope.launch(Dispatchers.IO) {
            // A userBean passed in takes priority. Otherwise the first row of the local database
            // lookup is used, and an empty result sends nothing.
            val me =
                userBean ?: userRepository.getUserInDatabase(UserInfo.getUserId()).let {
                    if (!CollectionUtils.isEmpty(it)) {
                        it?.get(0)
                    } else {
                        null
                    }
                }
            me?.run {
                V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply {
                    setNickname(this@run.nickname)
                    // The first picture becomes the avatar, or an empty string when there is no
                    // picture list.
                    faceUrl = if (!CollectionUtils.isEmpty(this@run.pic)) this@run.pic?.get(0) else ""
                    allowType = V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY
                }, object : V2TIMCallback {
                    override fun onSuccess() {
                        // A profile update that succeeds is what applies the stored push config
                        // after login.
                        updateOfflinePushConfig()
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
            }
        }
    }
}
