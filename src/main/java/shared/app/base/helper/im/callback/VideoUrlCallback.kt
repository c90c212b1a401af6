package shared.app.base.helper.im.callback

import com.renvozo.manhattan.model.bean.MessageBean
import com.tencent.imsdk.v2.V2TIMValueCallback

/** The URL of a video message's video becomes the message body. A failure leaves the message as it is. */
class VideoUrlCallback(private val msg: MessageBean) : V2TIMValueCallback<String> {
    override fun onSuccess(url: String?) {
        msg.body = url
    }

    override fun onError(code: Int, desc: String?) {
    }
}
