package app.media

import com.renvozo.groupdating.model.event.EventConversationRefresh
import com.renvozo.groupdating.model.event.EventReceiveNewMessage
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import i.g.a.a.h
import t.d.a.c

class ImEventListener : IMEventListener() {

    override fun onNewMessage(msg: V2TIMMessage?) {
        msg?.let {
            c.b().f(EventReceiveNewMessage(it))
        }
    }

    //将其转成事件
    override fun onRefreshConversation(conversations: List<V2TIMConversation>?) {
        if (!h.a(conversations)) {
            c.b()
                .f(EventConversationRefresh(conversations!!))
        }
    }

    /**
     * 网络连接成功
     */
    override fun onConnected() {
        TIMUtils.instance.login()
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
        TIMUtils.instance.login()
    }

    override fun onWifiNeedAuth(name: String) {
    }
}
