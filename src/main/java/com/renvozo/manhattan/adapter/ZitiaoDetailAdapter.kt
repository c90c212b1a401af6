/*
 * Extends BaseMessageAdapter to attach tap and long-press handling to message rows, choosing the
 * handling by each row's view type. It also drives a per-message options popup whose entries
 * depend on the message's itemType. convert lets the base class bind first and then sets
 * listeners. Most long presses, and taps on text rows, reach showOptionsPopup. That method builds
 * the option list, places the popup and its indicator bar beside the pressed view, and sends the
 * chosen option on to copy, comment, search, share, download or IM forwarding. contentIndex counts
 * chosen options across all popups, and pendingMessage carries one message from the login check
 * through the user picker to the send.
 */
package com.renvozo.manhattan.adapter

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageLinkerBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.search.SearchAcitivty
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment
import com.renvozo.manhattan.ui.vip.CommentListBottomSheetDialog
import com.renvozo.manhattan.ui.vip.WechatShareDialog
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsOptionsPopup
import com.renvozo.manhattan.utils.downloadFile
import com.renvozo.manhattan.utils.downloadMedia
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.renvozo.manhattan.widget.message.MessageTitleView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import java.io.File
import kotlin.math.abs
import lib.app.base.adapter.CommentDismissListener
import lib.app.base.adapter.ImageForwardCallback
import lib.app.base.adapter.MessageImageClickListener
import lib.app.base.adapter.MessageVideoClickListener
import lib.app.base.adapter.VideoForwardCallback
import lib.app.base.adapter.VoiceForwardCallback
import com.renvozo.manhattan.libcore.base.Analytics
import com.blankj.utilcode.util.LogUtils
import app.clipboard.ToastUtils as ToastHelper
import com.renvozo.manhattan.ui.user.userpick.UserPickCallback
import shared.app.base.router.LinkRouter
import shared.app.base.helper.DownloadCallback
import lib.app.base.util.FileHelper
import app.main.common.util.MediaPreviewer
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.launcher.ActivityLauncherHelper
import common.app.base.xtool.listener.VoiceClickListener
import lib.app.base.util.share.im.TextSendCallback
import lib.app.base.util.share.wechat.WechatImageSharer
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClickThrottled
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import razerdp.basepopup.BasePopupWindow

/**
 * fragment is optional. When it is set, the popup is built with it and the user picker opens in
 * its child fragment manager; otherwise the activity's manager is used. fromVip is passed to the
 * base class, decides whether the comment dialog receives the conversation, and chooses the last
 * tracking value ("2" when true, "1" when false).
 */
open class ZitiaoDetailAdapter(
    val activity: FragmentActivity,
    val fragment: Fragment?,
    val fromVip: Boolean
) : BaseMessageAdapter(fromVip, true) {

    companion object {
        /**
         * Starting value of contentIndex.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Source info passed to media previews. trackClick reports nothing while it is null.
     */
    var teemoFrom: TeemoFromBean? = null
    /**
     * Set in isLogined just before the user picker opens, then read and cleared in onUserPicked.
     * It holds a single message, so starting a second forward before a user is picked replaces the
     * first.
     */
    var pendingMessage: MessageBean? = null

    /** Options chosen on the messages so far; the screen reports the read as interacted once it is above 0. */
    var contentIndex = DEFAULT_VALUE

    /**
     * super.convert runs first so the base class's binding is in place before listeners are
     * attached. DataBindingUtil.bind returns the binding already on the row's root when there is
     * one, so a recycled row gets fresh setOn... listeners for its new item.
     */
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        super.convert(holder, item)
        when (holder.itemViewType) {
            // Text rows: the first text view maps to the left side (tap kind 0, long-press kind 3)
            // and the second to the right side (tap kind 1, long-press kind 4). Unlike the other
            // types, a tap here also opens the popup.
            0 -> {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.let { binding ->
                    binding.textMessageView.setOnClickListener(OptionsClickListener(0, this, item))
                    binding.textMessageView.setOnLongClickListener(OptionsLongClickListener(3, this, item))
                    binding.secondTextMessageView.setOnClickListener(OptionsClickListener(1, this, item))
                    binding.secondTextMessageView.setOnLongClickListener(OptionsLongClickListener(4, this, item))
                }
            }
            // Image rows: a tap previews the image through MessageImageClickListener, and a long
            // press uses kind 0, which opens the popup on the left.
            4 -> {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.let { binding ->
                    binding.ivImage.setOnClickListener(MessageImageClickListener(this, item))
                    binding.ivImage.setOnLongClickListener(OptionsLongClickListener(0, this, item))
                }
            }
            // Voice rows: both bubbles share the one VoiceClickListener, and each gets a play
            // listener tied to this item.
            3 -> {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.let { binding ->
                    binding.viewMessageVoiceLeft.setOnClickListener(VoiceClickListener)
                    binding.viewMessageVoiceLeft.addOnPlayListener(VoicePlayListener(item))
                    binding.viewMessageVoiceRight.setOnClickListener(VoiceClickListener)
                    binding.viewMessageVoiceRight.addOnPlayListener(VoicePlayListener(item))

                    // Long-press kind 5 opens the popup on the left and kind 6 on the right.
                    binding.viewMessageVoiceLeft.setOnLongClickListener(OptionsLongClickListener(5, this, item))
                    binding.viewMessageVoiceRight.setOnLongClickListener(OptionsLongClickListener(6, this, item))

                    // Playback is enabled on at most one side: the left bubble when it is visible,
                    // otherwise the right one. Both need a non-empty voiceUrl. If neither bubble
                    // is visible, or the URL is null or empty, nothing is enabled here.
                    val voiceUrl = item.meta?.voiceUrl
                    if (binding.viewMessageVoiceLeft.visibility == View.VISIBLE && !voiceUrl.isNullOrEmpty()) {
                        binding.viewMessageVoiceLeft.setEnablePlay(true)
                    } else if (binding.viewMessageVoiceRight.visibility == View.VISIBLE && !voiceUrl.isNullOrEmpty()) {
                        binding.viewMessageVoiceRight.setEnablePlay(true)
                    }
                }
            }
            // Video rows: a tap on either bubble goes to MessageVideoClickListener, and long-press
            // kinds 1 and 2 choose the left and right side.
            6 -> {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.let { binding ->
                    binding.viewMessageVideoLeft.setOnClickListener(MessageVideoClickListener(this, item))
                    binding.viewMessageVideoRight.setOnClickListener(MessageVideoClickListener(this, item))

                    binding.viewMessageVideoLeft.setOnLongClickListener(OptionsLongClickListener(1, this, item))
                    binding.viewMessageVideoRight.setOnLongClickListener(OptionsLongClickListener(2, this, item))
                }
            }
            // Link rows: a tap opens the link URL through LinkRouter only when
            // getMessageLinkerBean yields a non-null URL. A long press takes its side from
            // positionIsLeft and returns true so the press is consumed.
            1 -> {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.let { binding ->
                    binding.viewMessageLink.setOnClickListener {
                        item.getMessageLinkerBean()?.url?.let {
                            LinkRouter().open(activity, it, null)
                        }
                    }
                    binding.viewMessageLink.setOnLongClickListener {
                        showOptionsPopup(binding.viewMessageLink.positionIsLeft, it, item)
                        true
                    }
                }
            }
            // Cover rows: a throttled click previews the single imageUrl from localExtInfo, and
            // does nothing when that URL is null.
            800001 -> {
                holder.getView<ImageView>(R.id.iv_cover).onClickThrottled {
                    item.localExtInfo.imageUrl?.let { url ->
                        MediaPreviewer.preview(
                            activity,
                            activity.supportFragmentManager,
                            arrayListOf(url),
                            teemoFromBean = teemoFrom
                        )
                    }
                }
            }
            // Title rows: the conversation's original screenshots are gathered into one preview
            // list, and entries with a null url are skipped. For example, three screenshots with
            // one null url preview two images. Nothing opens when the conversation is null, the
            // list is empty, or every url is null.
            800005 -> {
                holder.getView<MessageTitleView>(R.id.view_top_info)
                    .onItemClickListener = object : MessageTitleView.OnItemClickListener2 {
                        override fun onItemClick() {
                            conversation?.let { conv ->
                                val urls = arrayListOf<String>()
                                if (!CollectionUtils.isEmpty(conv.originalScreenshots)) {
                                    conv.originalScreenshots?.forEach { item ->
                                        item.url?.let { urls.add(it) }
                                    }
                                    if (!CollectionUtils.isEmpty(urls)) {
                                        MediaPreviewer.preview(
                                            activity,
                                            activity.supportFragmentManager,
                                            urls,
                                            teemoFromBean = teemoFrom
                                        )
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Tap listener: kind 0 opens the popup on the left and kind 1 on the right. convert creates it
     * only with these two kinds.
     */
    class OptionsClickListener(
        private val kind: Int,
        private val adapter: ZitiaoDetailAdapter,
        private val bean: MessageBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> adapter.showOptionsPopup(true, view, bean)
                1 -> adapter.showOptionsPopup(false, view, bean)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Long-press listener that maps a kind to a side: 0, 1, 3 and 5 mean left, and 2, 4 and 6 mean
     * right. Returning true consumes the press, so no click follows it.
     */
    class OptionsLongClickListener(
        private val kind: Int,
        private val adapter: ZitiaoDetailAdapter,
        private val bean: MessageBean
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            when (kind) {
                0, 1, 3, 5 -> adapter.showOptionsPopup(true, v, bean)
                2, 4, 6 -> adapter.showOptionsPopup(false, v, bean)
                else -> throw NullPointerException()
            }
            return true
        }
    }

    /**
     * Steps run in a fixed order: build the popup, fill its options by item.itemType, set gravity
     * and offset, register the before-show and item-click callbacks, show it, call onOptionsShown,
     * and only then register the dismiss listener. The option ids 0, 1, 2, 4, 5 and 7 set here are
     * the indexes handled in onItemClick.
     */
    fun showOptionsPopup(
        left: Boolean,
        view: View,
        item: MessageBean
    ) {
        // The popup is built from the fragment when one was given, otherwise from the activity
        // alone.
        val popup: ZitiaoDetailsOptionsPopup =
            if (fragment == null) ZitiaoDetailsOptionsPopup(activity)
            else ZitiaoDetailsOptionsPopup(fragment, activity)
        // horizontal offset of the popup; zero when only the comment option is shown
        val offset = SizeUtils.dp2px(35.0f)
        // The offset sign follows the side. For example, if dp2px(35) gives 70 px, a left popup is
        // shifted by -70 and a right one by +70.
        var gravityOffset = if (left) -offset else offset
        // Only itemType values 0, 1, 3, 4 and 6 get options here; any other itemType reaches
        // showPopupWindow without a setOptions call from this method.
        when (item.itemType) {
            // Text offers copy (0), comment (1), search (2) and IM share (7).
            0 -> {
                popup.setOptions(
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_copy, StringUtils.getString(R.string.base_copy), 0),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_comment, StringUtils.getString(R.string.base_comment), 1),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_search, StringUtils.getString(R.string.base_search), 2),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_trans_im, StringUtils.getString(R.string.base_im_share), 7)
                )
            }
            // Links offer copy, which copies the URL rather than the body, and IM share.
            1 -> {
                popup.setOptions(
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_copy, StringUtils.getString(R.string.base_copy), 0),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_trans_im, StringUtils.getString(R.string.base_im_share), 7)
                )
            }
            // Images offer comment, share (4), download (5) and IM share.
            4 -> {
                popup.setOptions(
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_comment, StringUtils.getString(R.string.base_comment), 1),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_share, StringUtils.getString(R.string.share_wechat), 4),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_download, StringUtils.getString(R.string.base_download), 5),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_trans_im, StringUtils.getString(R.string.base_im_share), 7)
                )
            }
            // For voice, the option list depends on meta. Comment is always present, share and
            // download need a non-empty videoUrl, and IM share needs a non-empty voiceUrl. For
            // example, a voiceUrl with no videoUrl gives [comment, IM share], which is two
            // entries, so the offset is kept.
            3 -> {
                item.meta?.let {
                    val options = arrayListOf<ZitiaoDetailsOptionsPopup.PopupOptionBean>()

                    options.add(ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_comment, StringUtils.getString(R.string.base_comment), 1))

                    if (!it.videoUrl.isNullOrEmpty()) {
                        options.add(ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_share, StringUtils.getString(R.string.share_wechat), 4))
                        options.add(ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_download, StringUtils.getString(R.string.base_download), 5))
                    }

                    if (!item.meta?.voiceUrl.isNullOrEmpty()) {
                        options.add(ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_trans_im, StringUtils.getString(R.string.base_im_share), 7))
                    }

                    // The list is placed directly on the popup's adapter as a mutable copy.
                    popup.adapter.setNewInstance(options.toMutableList())

                    // With comment as the only entry, the offset is zeroed so both the popup and
                    // its indicator bar are centred.
                    if (options.size == 1) {
                        gravityOffset = 0
                    }
                } ?: run {
                    popup.setOptions(
                        ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_comment, StringUtils.getString(R.string.base_comment), 1)
                    )
                    gravityOffset = 0
                }
            }
            // Video offers the same four options as images.
            6 -> {
                popup.setOptions(
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_comment, StringUtils.getString(R.string.base_comment), 1),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_share, StringUtils.getString(R.string.share_wechat), 4),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_download, StringUtils.getString(R.string.base_download), 5),
                    ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_pop_trans_im, StringUtils.getString(R.string.base_im_share), 7)
                )
            }
        }

        popup.setPopupGravityMode(
            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        // The popup sits at the top, aligned to the left or right side to match the bubble.
        popup.setPopupGravity((if (left) Gravity.LEFT else Gravity.RIGHT) or Gravity.TOP)
        val showLocation = IntArray(2)
        view.getLocationOnScreen(showLocation)
        // The offset is applied after the option list has been chosen, so a voice item with only
        // comment is shown with 0.
        popup.setOffsetX(gravityOffset)
        // Set only by the comment option. The dismiss listener reads it so that opening the
        // comment dialog does not also count as a plain dismissal. Each popup gets its own flag,
        // because the closures capture this local.
        var clicked = false
        popup.setOnBeforeShowCallback(object : BasePopupWindow.OnBeforeShowCallback {
            // Runs just before display and returns true so the popup still shows. It moves the
            // indicator bar to point back at the pressed view.
            override fun onBeforeShow(contentView: View, anchorView: View?, hasShowAnimation: Boolean): Boolean {
                // place the indicator bar so that it points at the anchor
                val barView = contentView.findViewById<View>(R.id.view_tag)
                val params = barView.layoutParams as LinearLayout.LayoutParams
                // The margin is the offset's size plus twice the bar's width. For example, a 70 px
                // offset and a 10 px bar give a 90 px margin from the left edge for left popups,
                // or from the right edge for right popups.
                val marginValue = abs(gravityOffset) + params.width * 2
                // A zero offset centres the bar, and no margin is set.
                if (gravityOffset == 0) {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                } else if (left) {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = marginValue
                } else {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = marginValue
                }
                return true
            }
        })

        popup.setOnItemClickListener(
            object : ZitiaoDetailsOptionsPopup.ItemClickListener {

                // index is the option id from the PopupOptionBean, not the entry's position in the
                // list.
                override fun onItemClick(index: Int) {
                    // Counted before any branch runs, so every chosen option adds one, including
                    // ids that have no branch below.
                    contentIndex++
                    var value: String? = ""
                    when (index) {
                        // For links the copied text is the linker URL. value stays "" if there is
                        // no linker bean, and becomes null if the bean's url is null. For every
                        // other type the body is copied. Tracking code "2".
                        0 -> {
                            if (item.itemType == 1) {
                                item.getMessageLinkerBean()?.let { value = it.url }
                            } else {
                                value = item.body
                            }
                            ClipboardUtils.copyText(value)
                            ToastHelper.show(R.string.base_copy_success)
                            trackClick("2")
                        }
                        1 -> {
                            // Marks the popup so its dismissal does not call onOptionsDismissed.
                            clicked = true
                            // The conversation is passed only when the adapter is not fromVip.
                            // CommentDismissListener ties the dialog's dismissal back to this
                            // adapter. Tracking code "3".
                            CommentListBottomSheetDialog.create(
                                item.body,
                                item.id,
                                true,
                                "6",
                                item,
                                if (!fromVip) conversation else null
                            ).apply {
                                this.dismissListener = CommentDismissListener(this@ZitiaoDetailAdapter)
                            }.show(activity.supportFragmentManager, "")
                            trackClick("3")
                        }
                        2 -> {
                            // Opens search with a null hint and the message body as the direct
                            // search text. Tracking code "4". The share and download branches send
                            // no tracking event.
                            val intent = Intent(activity, SearchAcitivty::class.java)
                            intent.putExtra("intent_extra_hint", null as String?)
                            intent.putExtra("intent_extra_direct_search", item.body)
                            activity.startActivity(intent)

                            trackClick("4")
                        }
                        4 -> {
                            // Share behaves differently by type. Text copies the body
                            // and opens WeChat. Voice and video download to a new video file and
                            // then show the share dialog. Images go through WechatImageSharer.
                            when (item.itemType) {
                                0 -> {
                                    ClipboardUtils.copyText(item.body)
                                    ToastHelper.show(R.string.base_copied)
                                    ActivityLauncherHelper.openWeChat(activity)
                                }
                                3, 6 -> {
                                    // Video uses getVideoDownloadUrl, while voice shares
                                    // meta.videoUrl. This is why the voice popup offers share only
                                    // when videoUrl is present.
                                    val url = if (item.itemType == 6) {
                                        item.getVideoDownloadUrl()
                                    } else {
                                        item.meta?.videoUrl
                                    }
                                    val text = if (item.itemType == 6) {
                                        StringUtils.getString(R.string.zitiao_wechat_share_video_des)
                                    } else {
                                        StringUtils.getString(R.string.zitiao_wechat_share_voice_des)
                                    }
                                    // The target file is named from the current time. On success,
                                    // ShareFileCallback shows the share dialog; the downloaded
                                    // file itself is not passed on to that dialog.
                                    downloadMedia(
                                        activity,
                                        activity.supportFragmentManager,
                                        url,
                                        FileHelper.newVideoFile(System.currentTimeMillis()),
                                        callback = ShareFileCallback(text)
                                    )
                                }
                                4 -> {
                                    // Image sharing starts only when getImageDownloadUrl is
                                    // non-null.
                                    item.getImageDownloadUrl()?.let {
                                        WechatImageSharer.downloadImage(activity, it, ShareImageCallback())
                                    }
                                }
                            }
                        }
                        5 -> {
                            when (item.itemType) {
                                4 -> {
                                    // Image downloads need a non-null body, even though the URL
                                    // comes from getImageDownloadUrl. Each download gets a new
                                    // file named from the current time.
                                    item.body?.let {
                                        downloadMedia(
                                            activity,
                                            activity.supportFragmentManager,
                                            item.getImageDownloadUrl(),
                                            FileHelper.newImageFile(System.currentTimeMillis())
                                        )
                                    }
                                }
                                6 -> {
                                    downloadMedia(
                                        activity,
                                        activity.supportFragmentManager,
                                        item.getVideoDownloadUrl(),
                                        FileHelper.newVideoFile(System.currentTimeMillis())
                                    )
                                }
                                // Voice downloads fetch meta.videoUrl into a video file, matching
                                // the download option that the voice popup offers only when
                                // videoUrl is set.
                                3 -> {
                                    downloadMedia(
                                        activity,
                                        activity.supportFragmentManager,
                                        item.meta?.videoUrl,
                                        FileHelper.newVideoFile(System.currentTimeMillis())
                                    )
                                }
                            }
                        }
                        7 -> {
                            // IM forwarding runs only for a logged-in user.
                            ConfigConstants.checkLogin(context, UserPickAction())
                        }
                    }
                }

                // Handles the end of a voice or video share download. On success it shows
                // WechatShareDialog with the matching description, and that dialog's share action
                // calls openWeChat.
                inner class ShareFileCallback(private val shareDes: String) : DownloadCallback {
                    override fun onSuccess(file: File) {
                        WechatShareDialog().apply {
                            this.description = shareDes
                            listener = WechatShareCallback()
                        }.show(activity.supportFragmentManager, "")
                    }

                    /**
                     * A failed download is ignored: no message is shown, unlike the image share
                     * path.
                     */
                    override fun onFailed(msg: String?) {}

                    inner class WechatShareCallback : WechatShareDialog.ShareListener {
                        override fun onShare() {
                            ActivityLauncherHelper.openWeChat(activity)
                        }
                    }
                }

                // ImageUtils.getImageType on the saved path picks shareGif for GIF files and
                // shareImage for everything else. A failure shows a toast.
                inner class ShareImageCallback : WechatImageSharer.Callback {
                    override fun onSuccess(imagePath: String) {
                        val type = imagePath.let {
                            ImageUtils.getImageType(it)
                        }
                        if (type == ImageUtils.ImageType.TYPE_GIF) {
                            WechatImageSharer.shareGif(activity, imagePath, null)
                        } else {
                            WechatImageSharer.shareImage(activity, imagePath, null)
                        }
                    }

                    override fun onFailure() {
                        ToastHelper.show(R.string.share_failed_tip)
                    }
                }

                // Once login is confirmed, the item is stored in pendingMessage and the user
                // picker opens in the fragment's child manager, or the activity's manager when
                // there is no fragment.
                inner class UserPickAction : ConfigConstants.LoginCallback() {

                    override fun isLogined() {
                        pendingMessage = item
                        val fm = fragment?.childFragmentManager ?: activity.supportFragmentManager
                        UserPickFragment.newInstance().apply {
                            setCallback(UserPickResultCallback(fm))
                        }.show(fm, "")
                    }

                    /**
                     * Picks the send path from messageModel.type, not itemType. The manager given
                     * here is the one the picker used, and the download helpers reuse it.
                     */
                    inner class UserPickResultCallback(private val manager: FragmentManager) : UserPickCallback {
                        override fun onUserPicked(userBean: UserBean) {
                            val context = activity
                            val messageModel = pendingMessage
                            if (messageModel != null) {
                                when (messageModel.type) {
                                    0 -> {
                                        // Only a non-empty body is sent, as a one-to-one text
                                        // message to the picked user's uid.
                                        messageModel.body?.let { body ->
                                            if (!StringUtils.isEmpty(body)) {
                                                V2TIMManager.getInstance().sendC2CTextMessage(
                                                    body,
                                                    userBean.uid.toString(),
                                                    TextSendCallback(userBean)
                                                )
                                            }
                                        }
                                    }
                                    1 -> {
                                        // The link body is parsed as MessageLinkerBean JSON. A
                                        // parse failure is logged and yields null, and then
                                        // nothing is sent.
                                        val bean: MessageLinkerBean? = try {
                                            GsonUtils.fromJson(
                                                messageModel.body,
                                                MessageLinkerBean::class.java
                                            )
                                        } catch (e: Exception) {
                                            LogUtils.d("sendShareMessage2IM but can't trans to json from MessageLinkerBean. " + e.message)
                                            null
                                        }
                                        bean?.let {
                                            // The six fields are copied into a fresh bean, so the
                                            // custom message carries only these fields.
                                            val messageLinker = MessageLinkerBean().apply {
                                                title = it.title
                                                content = it.content
                                                url = it.url
                                                cover = it.cover
                                                logo = it.logo
                                                source = it.source
                                            }
                                            val messageInfo =
                                                MessageInfoUtil.buildCustomMessage(GsonUtils.toJson(messageLinker))

                                            // The push description is built from the link title.
                                            // The push title and ext are set only when a current
                                            // user exists.
                                            val info = V2TIMOfflinePushInfo().apply {
                                                this.setAndroidOPPOChannelID("tim")
                                                this.setIgnoreIOSBadge(false)
                                                this.setDesc(StringUtils.getString(R.string.share_content_linker_with, it.title))
                                                UserManager.currentUser()?.let { user ->
                                                    this.setTitle(user.nickname)
                                                    this.setExt(TIMUtils.buildOfflinePushExt(user))
                                                }

                                            }

                                            // Sends the custom message to the picked uid with no
                                            // group id and with the push info.
                                            // ConversationSendCallback receives the result.
                                            V2TIMManager.getMessageManager().sendMessage(
                                                messageInfo.getTimMessage(),
                                                userBean.uid.toString(),
                                                null,
                                                2,
                                                false,
                                                info,
                                                TIMUtils.ConversationSendCallback(userBean)
                                            )
                                        }
                                    }
                                    3 -> {
                                        // Voice is saved under FileHelper.rootPath() as
                                        // <millis>.mp3, and VoiceForwardCallback continues the
                                        // forward after the download. Nothing happens when meta is
                                        // null.
                                        messageModel.meta?.let { voice ->
                                            downloadFile(
                                                context,
                                                manager,
                                                voice.voiceUrl,
                                                File(FileHelper.rootPath() + File.separator + System.currentTimeMillis() + ".mp3"),
                                                "",
                                                VoiceForwardCallback(voice, this@ZitiaoDetailAdapter, userBean, context, manager)
                                            )
                                        }
                                    }
                                    4 -> {
                                        // The image body is used directly as the download URL, and
                                        // ImageForwardCallback forwards the saved file.
                                        downloadFile(
                                            context,
                                            manager,
                                            messageModel.body,
                                            FileHelper.newImageFile(System.currentTimeMillis()),
                                            "",
                                            ImageForwardCallback(this@ZitiaoDetailAdapter, userBean, context, manager)
                                        )
                                    }
                                    6 -> {
                                        // The video body is likewise the download URL, handed on
                                        // to VideoForwardCallback.
                                        downloadFile(
                                            context,
                                            manager,
                                            messageModel.body,
                                            FileHelper.newVideoFile(System.currentTimeMillis()),
                                            "",
                                            VideoForwardCallback(this@ZitiaoDetailAdapter, userBean, context, manager)
                                        )
                                    }
                                    else -> {}
                                }
                                // Cleared for every type, including those that sent nothing.
                                // Downloads already started still hold their own references.
                                pendingMessage = null
                            }
                        }
                    }
                }

                // Reports only when both teemoFrom and conversation are non-null, and uses
                // item.type as the incoming type. For example, a copy on a non-VIP screen sends
                // code "2" with a final value of "1".
                private fun trackClick(code: String) {
                    teemoFrom?.let { from ->
                        conversation?.let { conv ->
                            val outCome = conv.id.toString()
                            val inComeType = item.type.toString()

                            Analytics.trackMessageOption(
                                "1",
                                outCome,
                                from.from,
                                from.fromId,
                                inComeType,
                                item.body,
                                code,
                                conv.k2Str,
                                if (fromVip) "2" else "1"
                            )
                        }
                    }
                }
            }
        )
        // The popup must be showing before onOptionsShown is called.
        popup.showPopupWindow(view)
        onOptionsShown()
        // Registered after the popup is shown. onOptionsDismissed runs on dismissal only if the
        // comment option was not chosen.
        popup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!clicked) {
                    onOptionsDismissed()
                }
            }
        })
    }

    /**
     * Empty hooks that subclasses can override to react when the popup opens and when it closes
     * without a comment.
     */
    open fun onOptionsShown() {}

    open fun onOptionsDismissed() {}
}
