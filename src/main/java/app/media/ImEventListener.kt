/*
 * Bridges IM SDK callbacks into the app. New messages and conversation refreshes are reposted on
 * the default EventBus. Connection and expired-signature callbacks log in again.
 */
package app.media

import com.renvozo.groupdating.model.event.EventConversationRefresh
import com.renvozo.groupdating.model.event.EventReceiveNewMessage
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus

class ImEventListener : IMEventListener() {

    override fun onNewMessage(msg: V2TIMMessage?) {
        // A null message is dropped, not posted.
        msg?.let {
            EventBus.getDefault().post(EventReceiveNewMessage(it))
        }
    }

    //将其转成事件
    override fun onRefreshConversation(conversations: List<V2TIMConversation>?) {
        // isEmpty treats null as empty, so the !! only runs on a non-empty list.
        if (!CollectionUtils.isEmpty(conversations)) {
            EventBus.getDefault().post(EventConversationRefresh(conversations!!))
        }
    }

    /**
     * 网络连接成功
     */
    override fun onConnected() {
        // Logs in again each time the connection comes back.
        TIMUtils.login()
    }

    /**
     * 网络连接断开
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    override fun onDisconnected(code: Int, desc: String) {
    }

    /**
     * 当前用户被踢下线
     */
    override fun onForceOffline() {
    }

    /**
     * 当前用户的 UserSig 过期（用户需要重新获取 UserSig 后再重新登录 ）
     */
    override fun onUserSigExpired() {
        // An expired signature triggers the same login call as reconnecting.
        TIMUtils.login()
    }

    override fun onWifiNeedAuth(name: String) {
    }
}
