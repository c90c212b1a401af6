/*
 * Builds and shows the share sheet and supplies the story share actions behind it. show takes the
 * top activity and builds a ConversationShare for the story. It passes that to share as the
 * fixed-row listener, along with its own listener for second-row choices. ConversationShare turns
 * each fixed target into an IM message or a third-party SDK request carrying the story's deep
 * link.
 */
package com.renvozo.manhattan.widget.dialog

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ClipboardUtils
import app.clipboard.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.renvozo.libmtsns.Weixin.PlatformWeixin
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.vip.ActivityInfo
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Opens the share sheet: the fixed share targets go to [shareCallback], the caller's [extraActions]
 * (second row, id in ItemData.cursor) to [dialogListener].
 */
object ShareManager {

    fun share(
        fm: FragmentManager,
        extraActions: List<ShareDialog.ItemData>?,
        dialogListener: ShareDialog.ShareTargetListener?,
        shareCallback: ShareDialog.ShareActionListener?
    ) {
        val dialog = ShareDialog()
        dialog.shareItems = extraActions
        dialog.selectListener = dialogListener
        dialog.actionListener = shareCallback
        dialog.show(fm, "")
    }

    /**
     * A story's sheet on the top screen: the fixed row shares [conversation] ([ConversationShare]), the second row's
     * copy link (2) copies its link; every second-row choice goes to [itemCallback], then to [dismissCallback].
     */
    fun show(
        conversation: ConversationBean,
        teemoFrom: TeemoFromBean?,
        shareType: String,
        itemCallback: (Int, ShareDialog.ItemData) -> Unit,
        extraActions: List<ShareDialog.ItemData>?,
        dismissCallback: (ActivityInfo) -> Unit
    ) {
        // Without a FragmentActivity on top, nothing is shown and no callback runs.
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val share = ConversationShare(activity, conversation)
        share(activity.supportFragmentManager, extraActions, object : ShareDialog.ShareTargetListener {
            override fun onShareTargetSelected(friendName: String, friendId: Int) {
                // Cursor 2 copies the deep link to the clipboard and confirms with a toast, before
                // the item is passed on like any other.
                if (friendId == 2) {
                    ClipboardUtils.copyText(share.link)
                    ToastUtils.show(R.string.base_copied)
                }
                // Only ids found in the caller's list reach itemCallback, together with the
                // matching item. An unknown id skips it, while dismissCallback below runs for
                // every choice.
                extraActions?.firstOrNull { it.cursor == friendId }?.let { itemCallback(friendId, it) }
                // no XKit activity comes with this build's sheet
                dismissCallback(ActivityInfo(0))
            }
        }, share)
    }

    /** The fixed row for a story: a picked user gets it in IM chat, the rest go to the share SDKs with its link. */
    class ConversationShare(val activity: Activity, val conversation: ConversationBean) :
        ShareDialog.ShareActionListener {
        /**
         * The fixed scheme prefix followed by the story id. The WeChat and QQ requests and the
         * copy-link item all send it.
         */
        val link = "manhattan://conversation?id=" + conversation.id

        override fun onUserSelected(user: UserBean) = TIMUtils.shareConversation(conversation, user)
        /**
         * Chat and Moments differ only in the scene constant passed to the same request.
         */
        override fun onWeixinShare() = weixin(SendMessageToWX.Req.WXSceneSession)
        override fun onPyqShare() = weixin(SendMessageToWX.Req.WXSceneTimeline)

        private fun weixin(scene: Int) {
            val api = WXAPIFactory.createWXAPI(activity, null, false)
            // If WeChat is not available, a toast says so and no request is sent.
            if (!PlatformWeixin.isWeixinAvailable(api)) {
                ToastUtils.show(R.string.share_uninstalled_weixin)
                return
            }
            // A web page message with the link as its URL and the story summary as its title, sent
            // to the chosen scene.
            api.sendReq(SendMessageToWX.Req().also {
                it.message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = link })
                it.message.title = conversation.summary
                it.scene = scene
            })
        }

        override fun onQqShare() {
            val params = Bundle()
            params.putString("targetUrl", link)
            params.putString("title", conversation.summary)
            // The QQ request carries the link and the summary. Only errors surface, as a toast
            // with the SDK's message.
            Tencent.createInstance(null, activity, activity.packageName + ".mtsns.tencent")
                .shareToQQ(activity, params, object : IUiListener {
                    override fun onComplete(response: Any?) {}
                    override fun onCancel() {}
                    override fun onWarning(code: Int) {}
                    override fun onError(error: UiError) = ToastUtils.show(error.errorMessage)
                })
        }

        override fun onWeiboShare() {
            // A failed registration with the Weibo SDK shows a share-failed toast.
            if (!WbShareHandler(activity).registerApp()) {
                ToastUtils.show(R.string.share_fail)
            }
        }
    }
}
