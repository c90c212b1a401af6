package lib.app.base.util.share.im

import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/** A message forwarded to a picked user was sent: the share-success dialog names that user. */
class TextSendCallback(private val shareTo: UserBean) : V2TIMSendCallback<V2TIMMessage> {

    override fun onProgress(progress: Int) {}

    override fun onSuccess(message: V2TIMMessage?) {
        TIMUtils.showShareSuccessDialog(shareTo)
    }

    override fun onError(code: Int, desc: String?) {}
}
