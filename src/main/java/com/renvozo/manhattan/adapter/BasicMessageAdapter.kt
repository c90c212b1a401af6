/*
 * Binds chat messages to RecyclerView rows, picking a layout for each item type and filling it
 * from a MessageBean plus the conversation given to setConversation. Types 0–4 and 6 share one
 * content layout: convert works out the speaker's side, avatar and nickname, then hands off to
 * per-type binding for text, image, voice, red packet or transfer, link and video. Types 5 and 100
 * use the middle-only layout, and 800005, 800002 and 800004 draw a title header and top and bottom
 * corners. setConversation must run before any content row binds, because convert dereferences the
 * conversation with !!. It also picks the bubble style that applyBubbleFilter and the text and
 * voice views use for their colors.
 */
package com.renvozo.manhattan.adapter

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewBasicMessageContentBinding
import com.renvozo.manhattan.model.bean.BubbleStyleBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageLinkerBean
import com.renvozo.manhattan.widget.message.MessageMiddleView
import com.renvozo.manhattan.widget.message.MessageTitleView
import com.renvozo.manhattan.widget.message.SpanTextView
import java.util.Collections
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads
import lib.app.base.listener.AvatarClickListener
import lib.app.base.listener.VoicePlayListener
import lib.app.base.helper.BubbleStyleProvider
import app.download.permission.ImageLoader
import lib.app.base.widget.span.AnimatedSpanListener
import lib.app.base.widget.span.SpanAnimatorListener
import lib.app.base.widget.span.TextLongClickListener
import lib.app.base.widget.span.UrlClickListener
import lib.app.base.widget.span.UrlLongClickListener
import lib.text.span.SpanBuilder
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import app.utils.ResUtils as DrawableUtils
import lib.util.core.common.JsonUtils
import lib.util.core.common.StringResUtils

open class BasicMessageAdapter @JvmOverloads constructor(
        private val avatarClickable: Boolean = false,
        private val linkLongClick: Boolean = false,
        private val hideVideoPlayIcon: Boolean = false,
        private val bubbleStyleEnabled: Boolean = true
) : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>(), DraggableModule {
    /**
     * Passed to setEditMode together with textWatcher and focusChangeListener on every text bind.
     * A change reaches only rows bound after it is made.
     */
    var showTextSelection: Boolean = false
    var focusChangeListener: View.OnFocusChangeListener? = null
    var textWatcher: TextWatcher? = null
    /**
     * Read only in onItemViewHolderCreated, so it must be set before the RecyclerView creates its
     * holders.
     */
    var transparentRoots: Boolean = false
    /**
     * Stays null until setConversation is called. Content rows throw without it, while the title
     * row is skipped.
     */
    private var conversation: ConversationBean? = null
    /**
     * Null when bubbleStyleEnabled is false or no conversation has been set. Every tinting step is
     * then skipped and layout colors stay as they are.
     */
    private var bubbleStyle: BubbleStyleBean? = null

    //  动画相关
    var loadAnimTag: String? = null


    /**
     * Corner radius in pixels for rounded image-message thumbnails.
     */
    private val cornerRadius = DensityUtils.dp2px(10f)

    init {
        DensityUtils.dp2px(20f)
    }

    /**
     * Space kept on the side of the content away from the avatar: left padding for position-1
     * speakers, right padding for everyone else.
     */
    private val avatarPadding = DensityUtils.dp2px(40f)
    /**
     * Pixel cap on the longer side of an image message.
     */
    private val maxImageSize = DensityUtils.dp2px(180f)


    /**
     * Type ids must match the item type each MessageBean reports. Each id is its own view type, so
     * a holder is only rebound with messages of the same type, and views made visible for one type
     * are not seen by another.
     */
    init {
        //  文本消息
        addItemType(0, R.layout.view_basic_message_content)
        //  链接转发消息
        addItemType(1, R.layout.view_basic_message_content)
        //  红包转账
        addItemType(2, R.layout.view_basic_message_content)
        //  语音消息
        addItemType(3, R.layout.view_basic_message_content)
        //  图片消息
        addItemType(4, R.layout.view_basic_message_content)
        //  视频消息
        addItemType(6, R.layout.view_basic_message_content)

        //  系统消息
        addItemType(5, R.layout.view_basic_message_content_only_middle)
        // Type 100 shares the middle layout with type 5. convert then styles it by message.type.
        addItemType(100, R.layout.view_basic_message_content_only_middle)

        // Extension rows: a conversation title header and the top and bottom rounded corners
        // around the list.
        addItemType(800005, R.layout.view_message_ext_title)
        addItemType(800002, R.layout.view_message_ext_corner_top)
        addItemType(800004, R.layout.view_message_ext_corner_bottom)
    }

    /**
     * Runs on every bind, including rebinds of recycled holders. For that reason each branch sets
     * both states of what it toggles, such as layout direction, padding and the visibility of the
     * reject icon.
     */
    override fun convert(holder: BaseViewHolder, message: MessageBean) {
        when (holder.itemViewType) {
            //  文本消息
            //  链接转发消息
            //  红包转账
            //  语音消息
            //  图片消息
            //  视频消息
            0, 1, 2, 3, 4, 6 -> {
                // bind returns the binding already attached to a layout root or creates one. A
                // view that is not a binding root makes the row return unbound.
                val binding = DataBindingUtil.bind<ViewBasicMessageContentBinding>(holder.itemView) ?: return
                applyBubbleFilter(binding.llMessageRoot)

                // Throws NullPointerException if setConversation was never called or was last
                // given null.
                val conversation = conversation!!

                //  Position 代表左右边，为null 默认在左边
                val leftToRight = conversation.getSpeakerByMessage(message)?.takeIf { it.position == 1 }?.let {
                    // Reached only for a speaker whose position is 1. The row is mirrored with
                    // RTL, and the let yields false, so leftToRight is false. Any other position
                    // or a missing speaker falls to the run block and yields true.
                    binding.llMessageRoot.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    binding.tvNick.gravity = Gravity.RIGHT
                    binding.contentContainer.setPadding(avatarPadding, 0, 0, 0)
                    //  处理拒绝按钮
                    binding.ivReject.visibility = if (message.meta?.REJECT == true) View.VISIBLE
                    else View.GONE
                    return@let false
                } ?: run {
                    binding.llMessageRoot.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    binding.tvNick.gravity = Gravity.LEFT
                    binding.contentContainer.setPadding(0, 0, avatarPadding, 0)
                    // The reject icon only applies to position-1 speakers, so it is hidden here in
                    // case a recycled holder showed it.
                    binding.ivReject.visibility = View.GONE
                    return@run true
                }

                //  设置头像
                val avatarView = binding.ivAvatar
                // The avatar click listener is removed only when no speaker is found, so it must be
                // paired with an adapter that keeps avatarClickable fixed for its lifetime.
                conversation.getSpeakerByMessage(message)?.apply {
                    // The avatar loads with the adapter's context into the shared avatar view.
                    ImageLoader.loadAvatar(context, speakerAvatar, avatarView)
                    if (avatarClickable)
                        avatarView.setOnClickListener(AvatarClickListener(this@BasicMessageAdapter, this))
                } ?: run {
                    avatarView.setImageDrawable(null)
                    avatarView.setOnClickListener(null)
                }

                //  设置昵称
                binding.tvNick.apply {
                    // Nickname priority: the user's nickname prefixed by the at-symbol string, in
                    // violet; else speakerNickname in gray; else empty in gray. Example: a user
                    // nickname of "Ann" shows the symbol followed by Ann in violet.
                    conversation.getSpeakerByMessage(message)?.let {
                        if (it.user != null && !StringResUtils.isEmpty(it.user!!.nickname)) {
                            val nickname = StringResUtils.getString(R.string.base_symbol_at) + it.user!!.nickname
                            text = nickname
                            setTextColor(ColorUtils.getColor(R.color.basic_violet))
                        } else if (!StringResUtils.isEmpty(it.speakerNickname)) {
                            text = it.speakerNickname
                            setTextColor(ColorUtils.getColor(R.color.text_black_40))
                        } else {
                            text = ""
                            setTextColor(ColorUtils.getColor(R.color.text_black_40))
                        }
                    } ?: run {
                        text = ""
                        setTextColor(ColorUtils.getColor(R.color.text_black_40))
                    }
                    // Hides the nickname line whenever none of the branches produced text.
                    visibility = if (StringResUtils.isEmpty(text.toString())) View.GONE else View.VISIBLE
                }

                //  处理单个消息
                when (holder.itemViewType) {
                    0 -> bindTextMessage(binding, message, leftToRight)
                    4 -> binding.ivImage.apply {
                        visibility = View.VISIBLE

                        // Scales to fit within maxImageSize (180dp) on the long side, keeping the
                        // aspect ratio; smaller images keep their own size. Example: meta
                        // 360x240dp gives ratio 1.5, so width becomes 180dp and height 120dp. Meta
                        // 100x400dp gives ratio 0.25, so width 45dp and height 180dp. With no meta,
                        // or a zero meta side, the image is a 180dp square.
                        var imageWidth = maxImageSize
                        var imageHeight: Int
                        val meta = message.meta
                        if (meta != null && meta.width != 0 && meta.height != 0) {
                            imageWidth = DensityUtils.dp2px(meta.width.toFloat())
                            imageHeight = DensityUtils.dp2px(meta.height.toFloat())
                            val ratio = imageWidth * 1f / imageHeight
                            if (ratio >= 1) {
                                if (imageWidth > maxImageSize) {
                                    imageHeight = (maxImageSize / ratio).toInt()
                                    imageWidth = maxImageSize
                                }
                            } else if (imageHeight > maxImageSize) {
                                imageWidth = (maxImageSize * ratio).toInt()
                                imageHeight = maxImageSize
                            }
                        } else {
                            imageHeight = imageWidth
                        }

                        // Assigning layoutParams again makes the view request a new layout with
                        // the computed size.
                        layoutParams = layoutParams.apply {
                            this.width = imageWidth
                            this.height = imageHeight
                        }

                        val ext = message.localExtInfo
                        // A non-empty localImagePath takes precedence, and otherwise the message
                        // body is used as the image source.
                        val path = if (TextUtils.isEmpty(ext.localImagePath)) message.body else ext.localImagePath

                        // Loads at the computed pixel size with rounded corners, showing the
                        // placeholder color until the image arrives.
                        ImageLoader.loadRoundImage(
                                this@BasicMessageAdapter.context,
                                path,
                                imageWidth,
                                imageHeight,
                                cornerRadius,
                                this,
                                R.color.image_loading_placeholder
                        )
                    }
                    // Left speakers use client colors and right speakers use owner colors, the
                    // same mapping as text bubbles.
                    3 -> {
                        //  设置语音消息
                        val current = if (leftToRight) {
                            binding.viewMessageVoiceLeft.visibility = View.VISIBLE
                            binding.viewMessageVoiceRight.visibility = View.GONE
                            binding.viewMessageVoiceLeft
                        } else {
                            binding.viewMessageVoiceLeft.visibility = View.GONE
                            binding.viewMessageVoiceRight.visibility = View.VISIBLE
                            binding.viewMessageVoiceRight
                        }
                        bubbleStyle?.let {
                            current.setBackgroundFilter(ColorUtils.getColor(if (leftToRight) it.clientBg else it.ownerBg))
                            current.setVoiceIconColor(ColorUtils.getColor(if (leftToRight) it.clientText else it.ownerText))
                        }
                        val text = message.body
                        // With no meta, or no length in it, the duration shown is zero.
                        val length = message.meta?.length?.toDouble() ?: 0.0
                        current.setVoiceDuration(length)
                        val url = message.meta?.voiceUrl
                        // Passes the stored played flag and the body text along with the URL.
                        current.setVoice(url, message.localExtInfo.voiceHasPlayed, text)
                        // A recycled bubble still holds the listener of the message it showed before
                        current.playListeners?.clear()
                        current.addOnPlayListener(VoicePlayListener(message))
                    }
                    // Red packets and transfers share one view; meta decides which is shown.
                    2 -> {
                        binding.viewRedPackage.apply {
                            if (message.meta != null) {
                                visibility = View.VISIBLE

                                val title = message.body
                                val subTitle = message.meta!!.sub_title
                                val transfer = message.meta!!.is_transfer
                                val has_received = message.meta!!.has_received
                                if (!TextUtils.isEmpty(title)) {
                                    titleView.text = title
                                }

                                // The subtitle line appears only for transfers.
                                subTitleView.visibility = if (transfer) View.VISIBLE else View.GONE

                                if (!TextUtils.isEmpty(subTitle)) {
                                    subTitleView.text = subTitle
                                }

                                // Icon choice: not a transfer gives the red-packet icon; a
                                // received transfer gives the success icon; a pending transfer
                                // gives the transfer icon.
                                val bgRes = if (!transfer)
                                    R.drawable.ic_zitiao_red_package
                                else if (has_received)
                                    R.drawable.ic_zitiao_transfer_success
                                else R.drawable.ic_zitiao_transfer

                                iconView.setBackgroundResource(bgRes)

                                typeView.text = if (transfer)
                                    StringResUtils.getString(R.string.zitiao_transfer)
                                else StringResUtils.getString(R.string.zitiao_red_package)

                                // Any received item, red packet or transfer, is dimmed to half
                                // opacity.
                                alpha = if (has_received) 0.5f else 1f
                            }
                        }
                    }
                    1 -> {
                        //  设置链接转发
                        binding.viewMessageLink.apply {
                            visibility = View.VISIBLE
                            setPosition(leftToRight)
                            // A body that fails to parse as MessageLinkerBean, or parses to null,
                            // leaves the apply block before setData.
                            val linker = try {
                                JsonUtils.fromJson(message.body, MessageLinkerBean::class.java)
                            } catch (e: Exception) {
                                null
                            } ?: return@apply
                            setData(linker)
                            setPosition(leftToRight)
                        }
                    }
                    // Video covers scale against the view's own maxSize rather than maxImageSize.
                    // A zero meta side falls back to 180dp on its own: width 0 and height 90 give
                    // 180x90dp, ratio 2, and the width is then capped at maxSize if larger.
                    6 -> {
                        val current = if (leftToRight) {
                            binding.viewMessageVideoLeft.visibility = View.VISIBLE
                            binding.viewMessageVideoRight.visibility = View.GONE
                            binding.viewMessageVideoLeft
                        } else {
                            binding.viewMessageVideoLeft.visibility = View.GONE
                            binding.viewMessageVideoRight.visibility = View.VISIBLE
                            binding.viewMessageVideoRight
                        }

                        var duration = 0f
                        var cover: String? = null
                        var metaWidth = 0
                        var metaHeight = 0
                        message.meta?.apply {
                            duration = length
                            cover = coverUrl
                            metaWidth = width
                            metaHeight = height
                        }

                        val maxSize = current.maxSize
                        val oWidth = DensityUtils.dp2px((if (metaWidth == 0) 180 else metaWidth).toFloat())
                        val oHeight = DensityUtils.dp2px((if (metaHeight == 0) 180 else metaHeight).toFloat())
                        val ratio = oWidth * 1f / oHeight
                        maxSize.let {
                            if (ratio >= 1) {
                                // Landscape or square: a too-wide cover is cut to maxSize wide
                                // with its height divided by the ratio. Otherwise the original
                                // pixels are kept.
                                if (oWidth > it) it to (it / ratio).toInt() else oWidth to oHeight
                            } else {
                                // Portrait: a too-tall cover is cut to maxSize high with its width
                                // scaled by the ratio.
                                if (oHeight > it) (it * ratio).toInt() to it else oWidth to oHeight
                            }
                        }.apply {
                            val layoutParams = current.coverView.layoutParams
                            layoutParams.width = this.first
                            layoutParams.height = this.second
                            current.coverView.layoutParams = layoutParams
                            ImageLoader.loadRoundImage(
                                    current.context,
                                    cover,
                                    this.first,
                                    this.second,
                                    DensityUtils.dp2px(10f),
                                    current.coverView,
                                    R.color.image_loading_placeholder
                            )
                        }

                        current.setVideoDuration(duration)
                        // The flag is adapter-wide, so every video row of this adapter hides the
                        // icon.
                        if (hideVideoPlayIcon)
                            current.playIcon.visibility = View.GONE

                    }
                }
            }
            // System rows only get the bubble tint on their root.
            5 -> {
                applyBubbleFilter(holder.getView(R.id.fl_message_root))
            }
            100 -> {
                applyBubbleFilter(holder.getView(R.id.fl_message_root))
                holder.getView<MessageMiddleView>(R.id.view_middle).apply {
                    // message.type 100 gets a pressed-state foreground, both side icons and plain
                    // 13sp black30 text. Any other type gets 12sp black40 text on the middle shape
                    // without icons. Both branches set every property, so a recycled view keeps no
                    // earlier styling.
                    if (message.type == 100) {
                        val text = message.body

                        setForeground(DrawableUtils.getDrawable(R.drawable.selector_zitiao_foreground))

                        iconLeft.visibility = View.VISIBLE
                        iconRight.visibility = View.VISIBLE
                        textView.setTextColor(resources.getColor(R.color.black30))
                        textView.textSize = 13f
                        textView.background = null

                        textView.text = text
                    } else {
                        val text = message.body

                        setForeground(null)

                        iconLeft.visibility = View.GONE
                        iconRight.visibility = View.GONE
                        textView.setTextColor(resources.getColor(R.color.black40))
                        textView.textSize = 12f
                        textView.setBackgroundResource(R.drawable.shape_message_middle)

                        textView.text = text
                    }
                }
            }
            // Unlike content rows, the header is skipped silently when no conversation has been
            // set.
            800005 -> {
                conversation?.let { conversation ->
                    holder.getView<MessageTitleView>(R.id.view_top_info).apply {
                        titleBinding?.apply {
                            lineView?.visibility = View.VISIBLE
                        }
                        // canShowFixStatus is false only when ocrStatus equals 2. A null or any
                        // other value gives true, and it is combined with avatarClickable for the
                        // last argument.
                        val canShowFixStatus = conversation.ocrStatus?.takeIf { it == 2 }?.let {
                            false
                        } ?: true
                        bindConversation(conversation, false, false, true, avatarClickable && canShowFixStatus)
                    }
                    applyBubbleFilter(holder.getView(R.id.cl_message_root))
                }
            }
            // The corner rows only get the bubble tint.
            800002, 800004 -> {
                applyBubbleFilter(holder.getView(R.id.view_line))
            }
        }

    }

    /**
     * SRC_IN replaces the background's colors with chatBg while keeping its alpha, so the shape
     * survives. Nothing happens when bubbleStyle is null.
     */
    fun applyBubbleFilter(view: View) {
        bubbleStyle?.let {
            view.background.setColorFilter(ColorUtils.getColor(it.chatBg), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Stores the same field that bindTextMessage passes to setEditMode.
     */
    fun setEditFocusLinstener(l: View.OnFocusChangeListener?) {
        focusChangeListener = l
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old style until they are bound
     * again. Passing null clears the conversation, but the previous bubbleStyle stays.
     */
    fun setConversation(conversation: ConversationBean?) {
        this@BasicMessageAdapter.conversation = conversation

        this@BasicMessageAdapter.conversation?.let {
            val source = it.chatApp
            bubbleStyle = if (bubbleStyleEnabled) BubbleStyleProvider.getBubbleStyle(source) else null
        }
    }

    /**
     * Shows the left or right text bubble, tints it, applies edit mode and builds two span
     * builders over the body. The long-click builder holds the animation tag and URL long-click
     * spans, and the click builder holds URL click spans. The view then displays them according to
     * showType, and the note from meta is set.
     */
    private fun bindTextMessage(binding: ViewBasicMessageContentBinding, bean: MessageBean, leftToRight: Boolean) {
        val current = if (leftToRight) {
            binding.viewMessageTextLeft.visibility = View.VISIBLE
            binding.viewMessageTextRight.visibility = View.GONE
            binding.viewMessageTextLeft
        } else {
            binding.viewMessageTextLeft.visibility = View.GONE
            binding.viewMessageTextRight.visibility = View.VISIBLE
            binding.viewMessageTextRight
        }

        bubbleStyle?.let {
            current.setBackgroundFilter(ColorUtils.getColor(if (leftToRight) it.clientBg else it.ownerBg))
            current.setTextColor(ColorUtils.getColor(if (leftToRight) it.clientText else it.ownerText))
        }

        current.setEditMode(showTextSelection, textWatcher, focusChangeListener)
        current.spanTextView.apply {
            val message = bean.body

            // showType rules: 2 when avatarClickable and localLoadAnim are both set; else 1 when
            // localLoadAnim is set and loadAnimTag is non-empty; else 0. Example: avatarClickable
            // false, localLoadAnim true and a non-empty tag give 1.
            val showAnim = if (avatarClickable) bean.localLoadAnim else false
            val animTag = if (bean.localLoadAnim) loadAnimTag else null
            // An empty body just clears the text, leaving spans, showType and listeners untouched.
            if (TextUtils.isEmpty(message)) {
                text = ""
            } else {

                showType = if (showAnim) 2 else if (TextUtils.isEmpty(animTag)) 0 else 1

                //  build the content
                animFinished = false
                val longSpan = SpanBuilder(message).also {
                    if (!TextUtils.isEmpty(animTag)) {
                        it.addSpan(animTag, AnimatedSpanListener(this, true))
                    }
                }
                val clickSpan = SpanBuilder(message)

                //  collect the links in the content
                val urls: List<String> = if (message == null) {
                    Collections.emptyList()
                } else {
                    val found = ArrayList<String>()
                    val matcher = Pattern.compile("https?://[^\\s]*").matcher(message)
                    while (matcher.find()) {
                        found.add(matcher.group())
                    }
                    found
                }
                if (!CollectionUtils.isEmpty(urls)) {
                    for (url in urls) {
                        longSpan.addSpan(url, UrlLongClickListener(this, url))
                        clickSpan.addSpan(url, UrlClickListener(this, url))
                    }

                    //  set the long click listener
                    if (linkLongClick) {
                        // One movement method instance is created lazily and shared by every text
                        // view that needs link long-clicks.
                        if (SpanTextView.ClickMovementMethod.instance == null) {
                            SpanTextView.ClickMovementMethod.instance = SpanTextView.ClickMovementMethod()
                        }
                        movementMethod = SpanTextView.ClickMovementMethod.instance
                        setOnLongClickListener(TextLongClickListener(this))
                    }
                }

                //  prepare the content
                this.longSpanBuilder = longSpan
                this.clickSpanBuilder = clickSpan

                //  do span as showtype
                when (showType) {
                    0 -> showSpan(true)
                    1 -> showSpan(false)
                    2 -> if (animFinished) {
                        if (animator == null) {
                            // The animator is created once per view and reused on later binds,
                            // with SpanAnimatorListener attached a single time.
                            animator = ValueAnimator.ofFloat(0f, 1f).apply { duration = animDuration }
                            animator!!.addListener(SpanAnimatorListener(this))
                        }
                        animator!!.start()
                    } else {
                        showSpan(true)
                    }
                }
            }
            // The note is cleared when meta is missing, so a recycled bubble does not keep the
            // previous message's note.
            if (bean.meta != null) {
                current.setNote(bean.meta!!.note)
            } else {
                current.setNote(null)
            }
        }
        // Clearing the flag after the first bind stops the animation from replaying when the row
        // is bound again, for example after scrolling back.
        if (avatarClickable) {
            bean.localLoadAnim = false
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps up to five off-screen rows attached to the RecyclerView. They return without a new
        // bind, which saves reloading images and rebuilding spans.
        recyclerView.setItemViewCacheSize(5)
    }

    /**
     * Applied once per holder when it is created. Each layout has only one of the two root ids, so
     * both lookups tolerate a missing view.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        if (transparentRoots) {
            viewHolder.getViewOrNull<ViewGroup>(R.id.ll_message_root)?.setBackgroundResource(R.color.transparent)
            viewHolder.getViewOrNull<ViewGroup>(R.id.fl_message_root)?.setBackgroundResource(R.color.transparent)
        }
    }
}
