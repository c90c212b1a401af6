/*
 * Binds chat messages to RecyclerView rows. Each MessageBean's item type selects a layout
 * registered in init and a branch of convert that fills it. Types 0–4 and 6 share one content
 * layout, where the sender's speaker position sets left or right alignment, the avatar, the
 * nickname and which left or right bubble variant is shown. The other types fill middle notices,
 * the header, the corner pieces and a large image. setConversation has to run before content rows
 * bind, because convert reads conversation with a non-null assertion and takes its bubble colours
 * from the style derived there.
 */
package com.renvozo.manhattan.adapter

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.model.bean.BubbleStyleBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageLinkerBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.widget.message.MessageMiddleView
import com.renvozo.manhattan.widget.message.MessageTitleView
import com.renvozo.manhattan.widget.message.MessageVideoView
import com.renvozo.manhattan.widget.message.SpanTextView
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView
import java.util.ArrayList
import java.util.Collections
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads
import ext.app.base.adapter.AvatarClickListener
import ext.app.base.util.BubbleStyles
import app.download.permission.ImageLoader
import ext.app.base.widget.span.HighlightSpan
import ext.app.base.widget.span.ShowTextAnimatorListener
import ext.app.base.widget.span.TextLongClickListener
import ext.text.span.Linkers
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import com.blankj.utilcode.util.GsonUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.StringUtils

open class BaseMessageAdapter @JvmOverloads constructor(
        val enableLocalLoadAnim: Boolean = false,
        val enableLongClick: Boolean = false,
        val hideVideoPlayIcon: Boolean = false,
        val useChatAppStyle: Boolean = true
) : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>(null), DraggableModule {

    @JvmField
    var highlightText: String? = null
    /**
     * These three values are passed to setupEditor on every text bind, so a change reaches only
     * rows bound after it.
     */
    var enableTextSelection: Boolean = false
    var textWatcher: TextWatcher? = null
    var editFocusListener: View.OnFocusChangeListener? = null
    /**
     * Read only in onItemViewHolderCreated, so it affects view holders created after it is set,
     * not ones already cached or recycled.
     */
    private var transparentBackground: Boolean = false
    /**
     * The pixel sizes are computed once at construction from dp values.
     */
    private val cornerRadius = DensityUtils.dp2px(10F)
    private val sidePadding = DensityUtils.dp2px(40F)
    private val maxImageSize = DensityUtils.dp2px(180F)
    var conversation: ConversationBean? = null
        /**
         * The setter is private and renamed on the JVM because the public
         * setConversation(ConversationBean?) function below would otherwise clash with the
         * generated setter signature.
         */
        @JvmName("assignConversation") private set
    /**
     * Stays null when useChatAppStyle is false or no conversation was set, and every tint and
     * colour step is then skipped.
     */
    private var bubbleStyle: BubbleStyleBean? = null

    /**
     * Types 0–4 and 6 all inflate the same content layout and differ only in which child views
     * convert shows. Types 5 and 100 share the middle-only layout.
     */
    init {
        addItemType(0, R.layout.view_base_message_content)
        addItemType(1, R.layout.view_base_message_content)
        addItemType(2, R.layout.view_base_message_content)
        addItemType(3, R.layout.view_base_message_content)
        addItemType(4, R.layout.view_base_message_content)
        addItemType(6, R.layout.view_base_message_content)
        addItemType(5, R.layout.view_base_message_content_only_middle)
        addItemType(100, R.layout.view_base_message_content_only_middle)
        // 聊天头部
        addItemType(800005, R.layout.view_message_ext_title)
        // 气泡上下
        addItemType(800002, R.layout.view_message_ext_corner_top)
        addItemType(800004, R.layout.view_message_ext_corner_bottom)
        // 大图
        addItemType(800001, R.layout.view_message_ext_image)
        // result unused
        DensityUtils.dp2px(20F)
    }

    /**
     * The outer when picks the layout family and the inner one, inside the shared content branch,
     * picks the message kind. Views hidden for one kind must be reset by the branch that shows
     * them, because holders are recycled across types that share a layout.
     */
    override fun convert(holder: BaseViewHolder, message: MessageBean) {
        when (holder.itemViewType) {
            0, 1, 2, 3, 4, 6 -> {
                val binding = DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)
                if (binding != null) {
                    tintBackground(binding.llMessageRoot)
                    val conv = conversation!!
                    val isLeft: Boolean
                    val speakerFrom = conv.getSpeakerByMessage(message)
                    // Only a speaker at the right position is drawn on the right. A missing speaker or any
                    // other position falls to the left.
                    if (speakerFrom != null && speakerFrom.position == SpeakerBean.SPEAKER_POSITION_RIGHT) {
                        isLeft = false
                        // RTL layout direction mirrors the whole row, so the avatar moves to the
                        // right without a second layout. The padding goes on the opposite side so
                        // the bubble never spans the full width.
                        binding.llMessageRoot.layoutDirection = View.LAYOUT_DIRECTION_RTL
                        binding.tvNick.gravity = Gravity.RIGHT
                        binding.relativeContainer.setPadding(sidePadding, 0, 0, 0)
                        // The reject icon can only appear on right-side rows, and only when the
                        // message meta has REJECT set to true.
                        binding.ivReject.visibility = if (message.meta?.REJECT == true) View.VISIBLE else View.GONE
                    } else {
                        isLeft = true
                        binding.llMessageRoot.layoutDirection = View.LAYOUT_DIRECTION_LTR
                        binding.tvNick.gravity = Gravity.LEFT
                        binding.relativeContainer.setPadding(0, 0, sidePadding, 0)
                        binding.ivReject.visibility = View.GONE
                    }

                    val avatarView = binding.ivAvatar
                    // With no speaker, a null avatar is loaded and the click listener is removed,
                    // so a recycled row does not keep the previous speaker's handler.
                    conv.getSpeakerByMessage(message)?.apply {
                        ImageLoader.loadAvatar(this@BaseMessageAdapter.context, speakerAvatar, avatarView)

                        if (enableLocalLoadAnim) {
                            avatarView.setOnClickListener(AvatarClickListener(this@BaseMessageAdapter, this))
                        }
                    } ?: run {
                        ImageLoader.loadAvatar(this@BaseMessageAdapter.context, null, avatarView)
                        avatarView.setOnClickListener(null)
                    }

                    // 显示昵称
                    val nameTextView = binding.tvNick
                    val sender = conv.getSpeakerByMessage(message)
                    var username = ""
                    var color: Int = ColorUtils.getColor(R.color.text_black_40)
                    // Order of preference: a linked user's nickname, prefixed with the at-symbol
                    // string and coloured violet. Then the speaker's own nickname in grey.
                    // Otherwise the name is empty and the nick view is hidden. For example, a user
                    // nickname "Ann" shows as the at symbol followed by "Ann".
                    if (sender != null && null != sender.user && !StringUtils.isEmpty(sender.user!!.nickname)) {
                        username = StringUtils.getString(R.string.base_symbol_at) + sender.user!!.nickname
                        color = ColorUtils.getColor(R.color.basic_violet)
                    } else if (sender != null && !StringUtils.isEmpty(sender.speakerNickname)) {
                        username = sender.speakerNickname!!
                        color = ColorUtils.getColor(R.color.text_black_40)
                    }

                    nameTextView.text = username
                    nameTextView.setTextColor(color)
                    nameTextView.visibility = if (StringUtils.isEmpty(username)) View.GONE else View.VISIBLE

                    when (holder.itemViewType) {
                        0 -> {
                            bindTextMessage(binding, message, isLeft)
                        }
                        1 -> {
                            val linkMessageView = binding.viewMessageLink
                            linkMessageView.visibility = View.VISIBLE
                            linkMessageView.setPosition(isLeft)

                            var bean: MessageLinkerBean? = null
                            try {
                                // The body is expected to be JSON for MessageLinkerBean. A parse
                                // failure is swallowed, bean stays null and setData is skipped.
                                bean = GsonUtils.fromJson(message.body, MessageLinkerBean::class.java)
                            } catch (e: Exception) {
                            }
                            bean?.let {
                                linkMessageView.setData(it)
                                linkMessageView.setPosition(isLeft)
                            }
                        }
                        2 -> {
                            val redPackageView = binding.viewRedPackage
                            val metaBean = message.meta
                            val extra = message.body
                            // With no meta, nothing in this block runs. The title comes from the
                            // body and the subtitle from the meta, and the bless line is visible
                            // only for transfers.
                            metaBean?.apply {
                                redPackageView.visibility = View.VISIBLE
                                val subtitle = sub_title
                                val isTransfer = is_transfer
                                val hasReceived = has_received
                                if (!TextUtils.isEmpty(extra)) {
                                    redPackageView.titleText.text = extra
                                }
                                redPackageView.blessText.visibility = if (isTransfer) View.VISIBLE else View.GONE
                                if (!TextUtils.isEmpty(subtitle)) {
                                    redPackageView.blessText.text = subtitle
                                }
                                // A non-transfer always gets the red-package icon whatever
                                // hasReceived says. A transfer gets the success icon once received
                                // and the plain transfer icon otherwise.
                                val iconRes = when {
                                    !isTransfer -> R.drawable.ic_zitiao_red_package
                                    hasReceived -> R.drawable.ic_zitiao_transfer_success
                                    else -> R.drawable.ic_zitiao_transfer
                                }
                                redPackageView.iconImage.setBackgroundResource(iconRes)
                                redPackageView.statusText.text = if (!isTransfer) StringUtils.getString(R.string.zitiao_red_package) else StringUtils.getString(R.string.zitiao_transfer)
                                // Received items are drawn at half opacity. Others are reset to
                                // full, because the view may be recycled.
                                redPackageView.alpha = if (hasReceived) 0.5F else 1F
                            }
                        }
                        3 -> {
                            val voiceMessageView: MessageVoiceView
                            if (isLeft) {
                                voiceMessageView = binding.viewMessageVoiceLeft
                                binding.viewMessageVoiceLeft.visibility = View.VISIBLE
                                binding.viewMessageVoiceRight.visibility = View.GONE
                            } else {
                                voiceMessageView = binding.viewMessageVoiceRight
                                binding.viewMessageVoiceLeft.visibility = View.GONE
                                binding.viewMessageVoiceRight.visibility = View.VISIBLE
                            }
                            // Left bubbles use the style's client colours and right bubbles its
                            // owner colours, matching the text bubble in bindTextMessage.
                            bubbleStyle?.also {
                                voiceMessageView.setBackgroundFilter(ColorUtils.getColor(if (isLeft) it.clientBg else it.ownerBg))
                                voiceMessageView.setVoiceIconColor(ColorUtils.getColor(if (isLeft) it.clientText else it.ownerText))
                            }
                            val bodyString = message.body
                            val metaBean = message.meta
                            // A missing meta or length gives a zero duration instead of skipping
                            // the call.
                            voiceMessageView.setVoiceDuration(metaBean?.length?.toDouble() ?: 0.0)
                            voiceMessageView.updateVoice(metaBean?.voiceUrl, message.localExtInfo.voiceHasPlayed, bodyString)
                            // A recycled bubble still holds the listener of the message it showed before
                            voiceMessageView.playListeners?.clear()
                            voiceMessageView.addOnPlayListener(VoicePlayListener(message))
                        }
                        4 -> {
                            val imageView = binding.ivImage
                            imageView.visibility = View.VISIBLE
                            // With no meta, or a zero meta side, the image is a square of
                            // maxImageSize. Otherwise the meta size is converted to px and the
                            // longer side is capped at maxImageSize, keeping the ratio.
                            var width = maxImageSize
                            var height = maxImageSize
                            val metaBean = message.meta
                            if (null == metaBean || metaBean.width == 0 || metaBean.height == 0) {
                                width = maxImageSize
                            } else {
                                width = DensityUtils.dp2px(metaBean.width.toFloat())
                                height = DensityUtils.dp2px(metaBean.height.toFloat())
                                // Worked case at density 3: meta 300x150 dp becomes 900x450 px
                                // with ratio 2. maxImageSize is 540 px, so width becomes 540 and
                                // height 540/2 = 270. Images already within the cap keep their
                                // converted size.
                                val ratio = width * 1.0f / height
                                if (ratio >= 1) {
                                    if (width > maxImageSize) {
                                        width = maxImageSize
                                        height = (width / ratio).toInt()
                                    }

                                } else {
                                    if (height > maxImageSize) {
                                        height = maxImageSize
                                        width = (height * ratio).toInt()
                                    }
                                }
                            }

                            val params = imageView.layoutParams
                            params.width = width
                            params.height = height
                            imageView.layoutParams = params

                            val imagePath = message.localExtInfo.localImagePath
                            // A local file path, when present, is preferred over the URL in the
                            // body.
                            ImageLoader.loadRoundImage(context,
                                    if (TextUtils.isEmpty(imagePath)) message.body else imagePath,
                                    width,
                                    height,
                                    cornerRadius,
                                    imageView,
                                    R.color.image_loading_placeholder
                            )
                        }

                        6 -> {
                            val videoMessageView: MessageVideoView
                            if (isLeft) {
                                videoMessageView = binding.viewMessageVideoLeft
                                binding.viewMessageVideoLeft.visibility = View.VISIBLE
                                binding.viewMessageVideoRight.visibility = View.GONE
                            } else {
                                videoMessageView = binding.viewMessageVideoRight
                                binding.viewMessageVideoLeft.visibility = View.GONE
                                binding.viewMessageVideoRight.visibility = View.VISIBLE
                            }
                            var length = 0F
                            var coverUrl: String? = null
                            var height = 0
                            var width = 0
                            var finalWidth = 0
                            var finalHeight = 0

                            val metaBean = message.meta
                            metaBean?.apply {
                                length = this.length
                                coverUrl = this.coverUrl
                                width = this.width
                                height = this.height
                            }

                            // Missing dimensions default to 180 dp before conversion. Unlike
                            // images, the cap is the view's defaultWidth, and smaller sizes pass
                            // through unchanged.
                            if (0 == height) {
                                height = 180
                            }
                            if (0 == width) {
                                width = 180
                            }
                            width = DensityUtils.dp2px(width.toFloat())
                            height = DensityUtils.dp2px(height.toFloat())
                            val ratio = width * 1.0f / height
                            val baseSize = videoMessageView.defaultWidth
                            // Worked case at density 2 with defaultWidth 300 px: meta 90x160 dp
                            // becomes 180x320 px with ratio 0.5625. The height 320 exceeds 300, so
                            // finalHeight is 300 and finalWidth is (300 × 0.5625).toInt() = 168.
                            if (ratio >= 1.0f) {
                                if (width > baseSize) {
                                    finalWidth = baseSize
                                    finalHeight = (finalWidth / ratio).toInt()
                                } else {
                                    finalWidth = width
                                    finalHeight = height
                                }

                            } else {
                                if (height > baseSize) {
                                    finalHeight = baseSize
                                    finalWidth = (finalHeight * ratio).toInt()
                                } else {
                                    finalWidth = width
                                    finalHeight = height
                                }
                            }


                            val params = videoMessageView.coverImage.layoutParams
                            params.width = finalWidth
                            params.height = finalHeight
                            videoMessageView.coverImage.layoutParams = params
                            // The cover is loaded at the same final size as the layout params,
                            // with a 10 dp corner radius.
                            ImageLoader.loadRoundImage(videoMessageView.context, coverUrl, finalWidth, finalHeight, DensityUtils.dp2px(10F), videoMessageView.coverImage, R.color.image_loading_placeholder)

                            videoMessageView.setVideoDuration(length)
                            // The play icon is only ever hidden here, never set visible again.
                            if (hideVideoPlayIcon) {
                                videoMessageView.playIcon.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            100 -> {
                tintBackground(holder.getView(R.id.fl_message_root))
                val view = holder.getView<MessageMiddleView>(R.id.view_middle)
                // The division type gets the tappable style with foreground, icon, arrow and 13sp text. The
                // else branch restores the plain 12sp bubble style, because the same views are
                // rebound.
                if (message.type == MessageBean.MESSAGE_TYPE_DIVISION) {
                    val body = message.body
                    view.foreground = ResourceUtils.getDrawable(R.drawable.selector_zitiao_foreground)
                    view.iconView.visibility = View.VISIBLE
                    view.arrowView.visibility = View.VISIBLE
                    view.contentText.setTextColor(view.resources.getColor(R.color.black30))
                    view.contentText.textSize = 13f
                    view.contentText.background = null
                    view.contentText.text = body
                } else {
                    val body = message.body
                    view.foreground = null
                    view.iconView.visibility = View.GONE
                    view.arrowView.visibility = View.GONE
                    view.contentText.setTextColor(view.resources.getColor(R.color.black40))
                    view.contentText.textSize = 12f
                    view.contentText.setBackgroundResource(R.drawable.shape_message_middle)
                    view.contentText.text = body
                }
            }

            // The middle-only layout of type 5 binds no content; it only receives the chat
            // background tint.
            5 -> {
                tintBackground(holder.getView(R.id.fl_message_root))
            }

            800002,
            800004 -> {
                // The corner pieces tint only their line view, so they follow the same chat
                // background colour as the rows.
                tintBackground(holder.getView(R.id.view_line))
            }

            800005 -> {
                // Without a conversation the header is left as last bound. The final argument is
                // true only when local load animation is on and the conversation's OCR status is
                // not OCR-only.
                val conv = conversation ?: return
                val topInfoView = holder.getView<MessageTitleView>(R.id.view_top_info)
                topInfoView.binding?.bottomLineView?.visibility = View.VISIBLE
                topInfoView.setConversation(conv, false, false, true, enableLocalLoadAnim && conv.ocrStatus != ConversationBean.OCR_STATUS_OCR_ONLY)
                tintBackground(holder.getView(R.id.cl_message_root))
            }

            800001 -> {
                val iv = holder.getView<ImageView>(R.id.iv_cover)
                val imageUrl = message.localExtInfo.imageUrl
                val radius = DensityUtils.dp2px(10F)
                // The load is skipped for a destroyed context, since Glide rejects starting a
                // request there. RGB_565 uses two bytes per pixel instead of four. The thumbnail
                // placeholder gets the same crop and rounding, so it matches the final image's
                // shape.
                if (!ImageLoader.isContextDestroyed(context)) {
                    val request = Glide.with(context).asDrawable().load(imageUrl)
                    val format = DecodeFormat.PREFER_RGB_565
                    val builder = request.format(format)
                            .transform(CenterCrop(), RoundedCorners(radius))
                            .thumbnail(Glide.with(context).load(R.drawable.vector_placeholder).centerCrop()
                                    .transform(CenterCrop(), RoundedCorners(radius)))
                            .format(format)
                    builder.into(iv)
                }
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colour with the style's chat
     * background. With no style, the background is left untouched.
     */
    private fun tintBackground(root: View) {
        // 应用样式
        bubbleStyle?.also {
            root.background.setColorFilter(ColorUtils.getColor(it.chatBg), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Passing null clears conversation but keeps the previous bubbleStyle, because the lookup only
     * runs for a non-null value. Nothing is notified here, so bound rows change only when rebound.
     */
    fun setConversation(conversation: ConversationBean?) {
        this.conversation = conversation
        this.conversation?.also {
            bubbleStyle = if (useChatAppStyle) BubbleStyles.getStyle(it.chatApp) else null
        }
    }

    /**
     * Shows the left or right text bubble, applies style colours and editor settings, then builds
     * the primary and secondary link-span texts and chooses the display mode from showType.
     */
    private fun bindTextMessage(binding: ViewBaseMessageContentBinding, bean: MessageBean, isLeft: Boolean) {
        // 气泡
        val messageTextView = if (isLeft) binding.viewMessageTextLeft.also {
            binding.viewMessageTextLeft.visibility = View.VISIBLE
            binding.viewMessageTextRight.visibility = View.GONE
        } else binding.viewMessageTextRight.also {
            binding.viewMessageTextLeft.visibility = View.GONE
            binding.viewMessageTextRight.visibility = View.VISIBLE
        }
        bubbleStyle?.also {
            messageTextView.setBackgroundFilter(ColorUtils.getColor(if (isLeft) it.clientBg else it.ownerBg))
            messageTextView.setTextColor(ColorUtils.getColor(if (isLeft) it.clientText else it.ownerText))
        }

        messageTextView.setupEditor(enableTextSelection, textWatcher, editFocusListener)
        // 消息
        val text = bean.body
        // local load
        val enableAnim = if (enableLocalLoadAnim) bean.localLoadAnim else false
        val localLoadAnim = bean.localLoadAnim
        val highlight = if (localLoadAnim) highlightText else null
        val longClick = enableLongClick

        if (TextUtils.isEmpty(text)) {
            messageTextView.messageText.text = ""
        } else {
            // anim: 2, plain: 0, highlight: 1
            messageTextView.messageText.showType = if (enableAnim) 2 else if (TextUtils.isEmpty(highlight)) 0 else 1
            val messageHelper = messageTextView.messageText
            messageHelper.toggled = false

            // Both helpers wrap the same text, each with its own link spans. Only the primary one
            // receives the highlight span.
            val primaryTextHelper = Linkers(text)
            val secondaryTextHelper = Linkers(text)

            if (!TextUtils.isEmpty(highlight)) {
                primaryTextHelper.addSpan(highlight, HighlightSpan(messageHelper, true))
            }

            // url 支持
            val urls: List<String> = if (text == null) {
                Collections.emptyList()
            } else {
                val found = ArrayList<String>()
                val matcher = Pattern.compile("https?://[^\\s]*").matcher(text)
                while (matcher.find()) {
                    found.add(matcher.group())
                }
                found
            }
            if (!CollectionUtils.isEmpty(urls)) {
                urls.forEach { url ->
                    primaryTextHelper.addSpan(url, messageHelper.AutoLinkSpan(url))
                    secondaryTextHelper.addSpan(url, messageHelper.AutoLinkSpan(url))
                }

                if (longClick) {
                    // One movement method instance is created lazily and shared by every text
                    // view. Long-press handling is installed only for texts that contain URLs.
                    if (SpanTextView.SpanLinkMovementMethod.sharedInstance == null) {
                        SpanTextView.SpanLinkMovementMethod.sharedInstance = SpanTextView.SpanLinkMovementMethod()
                    }
                    messageHelper.movementMethod = SpanTextView.SpanLinkMovementMethod.sharedInstance
                    messageHelper.setOnLongClickListener(TextLongClickListener(messageHelper))
                }
            }

            messageHelper.apply {
                primaryText = primaryTextHelper
                secondaryText = secondaryTextHelper

                // Type 0, and type 2 when not toggled, call switchText(true); type 1 calls
                // switchText(false). The animator is created once per text view and reused on
                // later binds, with its duration taken from that view's animDuration.
                when (showType) {
                    0 -> {
                        switchText(true)
                    }
                    1 -> {
                        switchText(false)
                    }
                    2 -> {
                        if (toggled) {
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0F, 1F).apply {
                                    duration = messageHelper.animDuration.toLong()
                                    addListener(ShowTextAnimatorListener(messageHelper))
                                }
                            }
                            animator?.start()
                        } else {
                            switchText(true)
                        }
                    }
                }
            }
        }

        // note
        messageTextView.setNote(bean.meta?.note)

        // Clearing the flag after binding makes the animation and highlight a one-time effect.
        // Later rebinds of the same bean fall back to plain display.
        if (enableLocalLoadAnim) {
            bean.localLoadAnim = false
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps up to five off-screen rows cached, so scrolling back to them does not call convert
        // again.
        recyclerView.setItemViewCacheSize(5)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // getViewOrNull is used because only some layouts contain these roots; the header and
        // corner layouts have neither.
        if (transparentBackground) {
            viewHolder.getViewOrNull<ViewGroup>(R.id.ll_message_root)?.setBackgroundResource(R.color.transparent)
            viewHolder.getViewOrNull<ViewGroup>(R.id.fl_message_root)?.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * Takes effect only for view holders created after the call, since the flag is read at holder
     * creation.
     */
    fun setTransparentBackground(transparent: Boolean) {
        transparentBackground = transparent
    }

    /**
     * Same effect as assigning editFocusListener directly; it is used from the next text bind on.
     */
    fun setEditFocusLinstener(listener: View.OnFocusChangeListener?) {
        editFocusListener = listener
    }
}
