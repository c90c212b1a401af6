package shared.app.base.helper.im.callback

import com.renvozo.manhattan.model.bean.MessageBean
import com.tencent.imsdk.v2.V2TIMValueCallback

/** The URL of a video message's snapshot becomes its cover. A failure leaves the message as it is. */
class SnapshotUrlCallback(private val msg: MessageBean) : V2TIMValueCallback<String> {
    override fun onSuccess(url: String?) {
        msg.meta?.coverUrl = url
    }

    override fun onError(code: Int, desc: String?) {
    }
}
