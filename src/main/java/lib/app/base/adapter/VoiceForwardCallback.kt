/*
 * Download callback that turns a forwarded voice message's downloaded file into an IM sound
 * message and sends it one-to-one to the picked user, with TextSendCallback showing the
 * share-success dialog on success; a failed download is dropped.
 */
package lib.app.base.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.model.bean.MessageMetaBean
import com.renvozo.manhattan.model.bean.UserBean
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import lib.app.base.util.share.im.TextSendCallback
import shared.app.base.helper.DownloadCallback
import java.io.File

/** A forwarded voice message, once downloaded: sent to the picked user as an IM voice of the message's length. */
class VoiceForwardCallback(
        private val voice: MessageMetaBean,
        private val adapter: ZitiaoDetailAdapter,
        private val userBean: UserBean,
        private val context: Context,
        private val manager: FragmentManager
) : DownloadCallback {

    override fun onSuccess(file: File) {
        // The duration comes from the original message's length field narrowed to Int, not from
        // the downloaded file.
        val message = V2TIMManager.getMessageManager().createSoundMessage(file.absolutePath, voice.length.toInt())
        // The uid as a string is the receiver and the group id is null, so the send is one-to-one.
        V2TIMManager.getMessageManager().sendMessage(message, userBean.uid.toString(), null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, TextSendCallback(userBean))
    }

    override fun onFailed(msg: String?) {}
}
