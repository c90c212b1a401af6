/*
 * Binds a list of conversation cards for a RecyclerView, using two row layouts: type 0 is a full
 * card filled through data binding, and type 1 is a feedback banner. For each card, the header and
 * footer enums passed to the constructor decide which rank, privacy, time, bonus or channel views
 * show. After that the publisher, summary and tag flags, a nested message list, the chat-source
 * icon with its bubble tint, and the like and comment counters are filled in. Clicks lead to user,
 * detail, share, the comment sheet, a login-checked like through the behavior view model, or a
 * screenshot preview. Once attached, a scroll listener waits for each return to idle, picks the
 * card at the list's vertical middle, resets the play view at the old playingPosition and starts
 * playback on the new one.
 */
package com.renvozo.manhattan.adapter

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewSrpItemBinding
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.UserIdentityBean
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.CommentListBottomSheetDialog
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.zitiaoplay.ZitiaoPlayView
import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import com.renvozo.manhattan.utils.AccountHelper
import vendor.app.base.listener.ChannelClickListener
import vendor.app.base.listener.DetailClickListener
import vendor.app.base.listener.FeedbackClickListener
import app.clipboard.ToastUtils
import ext.app.base.util.BubbleStyles
import app.download.permission.ImageLoader
import app.main.common.util.MediaPreviewer
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.util.TextViewStyler
import com.renvozo.manhattan.util.TimeFormatter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.VibrateUtils
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onSafeClick

/**
 * Constructor arguments are copied into the mutable fields below in init. A null header or footer
 * makes convert skip that whole section.
 */
class BaseSrpAdapter constructor(
    zitiaoDetailsViewModel: ZitiaoDetailsViewModel,
    vmBehavior: GeneralLikeDislikeViewModel,
    from: String?,
    fromId: String?,
    header: BaseSrpAdapter.CustomHeaderEnum?,
    footer: BaseSrpAdapter.CustomFooterEnum?
) :
    BaseMultiItemQuickAdapter<ConversationBean, BaseViewHolder>(), LoadMoreModule {
    companion object {
        const val DEFAULT_INDEX = 0

        private val simpleName: String = BaseSrpAdapter::class.java.simpleName
    }

    /**
     * Handed to every nested BaseMessageAdapter as highlightText during convert, so changing it
     * only affects cards bound afterwards.
     */
    var pageSource: String? = null

    //当前播放的条目位置
    var playingPosition = 0

    lateinit var zitiaoDetailsViewModel: ZitiaoDetailsViewModel

    lateinit var behaviorViewModel: GeneralLikeDislikeViewModel
    /**
     * from and fromId are wrapped in a TeemoFromBean for the like and preview calls, and are
     * passed straight to playWith when playback starts.
     */
    var from: String? = null //记录一些业务渠道
    var fromId: String? = null
    /**
     * header and footer are read again on every convert call, so reassigning them changes cards as
     * they are rebound.
     */
    var header: BaseSrpAdapter.CustomHeaderEnum? = null
    var footer: BaseSrpAdapter.CustomFooterEnum? = null

    /**
     * Only item types 0 and 1 get a layout registered here, and convert handles exactly these two
     * types.
     */
    init {
        this.zitiaoDetailsViewModel = zitiaoDetailsViewModel
        this.behaviorViewModel = vmBehavior
        this.from = from
        this.fromId = fromId
        this.header = header
        this.footer = footer
        addItemType(0, R.layout.view_srp_item)
        addItemType(
            1,
            R.layout.view_srp_feedback_item
        )
    }

    /**
     * RecycledViewPool 多个 Recyclerview 中复用 ViewHolder
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Each constant selects one branch in convert that sets the visibility of tvPrivacy, ivBonus,
     * clRankLarge, tvRankSmall and tvStickTop.
     */
    enum class CustomHeaderEnum {
        show_empty, // 无数据页
        show_in_self_profile_privacy,
        show_in_today_hottest,
        show_in_history,
        show_in_topic_list
    }

    /**
     * Each constant selects one branch in convert that sets which of tvCustomCreateTime,
     * tvCustomBonus and layoutCustomChannel is shown.
     */
    enum class CustomFooterEnum {
        show_create_time,
        show_bonus,
        show_channel,
        show_last_interacted_or_create_time
    }

    //文本最小高度
    private val textMinHeight = DensityUtils.dp2px(280f)

    //图片最小高度
    private val imageMinHeight = DensityUtils.dp2px(335f)

    //最大高度
    private val maxHeight = DensityUtils.dp2px(450f)

    /**
     * Only forwards the conversation id to the details view model. Nothing in this adapter calls
     * it.
     */
    fun increaseViewCount(conversation: ConversationBean) {
        zitiaoDetailsViewModel.zitiaoViewCountIncrease(conversation.id)
    }

    /**
     * Rows are recycled, so every branch must set visibility explicitly for the views it manages;
     * otherwise a row keeps whatever the previous item left.
     */
    override fun convert(holder: BaseViewHolder, item: ConversationBean) {
        when (holder.itemViewType) {
            0 -> {
                // DataBindingUtil.bind returns the binding already attached to a recycled view or
                // creates one, so repeated binds on the same holder reuse one binding object.
                val binding: ViewSrpItemBinding = DataBindingUtil.bind(holder.itemView)!!

                //header 信息
                when (header) {
                    // With no header mode, the five header views keep their layout defaults or
                    // whatever state the last bind left.
                    null -> {}
                    BaseSrpAdapter.CustomHeaderEnum.show_empty -> {
                        binding.tvPrivacy.visibility = View.GONE;
                        binding.ivBonus.visibility = View.GONE;
                        binding.clRankLarge.visibility = View.GONE;
                        binding.tvRankSmall.visibility = View.GONE;
                        binding.tvStickTop.visibility = View.GONE
                    }
                    // Status 0 shows the base_publicity string; every other status value shows
                    // base_privacy.
                    BaseSrpAdapter.CustomHeaderEnum.show_in_self_profile_privacy -> {
                        binding.tvPrivacy.visibility = View.VISIBLE;
                        binding.ivBonus.visibility = View.GONE;
                        binding.clRankLarge.visibility = View.GONE;
                        binding.tvRankSmall.visibility = View.GONE;
                        binding.tvStickTop.visibility = View.GONE;
                        binding.tvPrivacy.text =
                            StringUtils.getString(if (item.status == 0) R.string.base_publicity else R.string.base_privacy)
                    }
                    BaseSrpAdapter.CustomHeaderEnum.show_in_today_hottest -> {
                        // All header views are hidden first, so when rankingInfo is null the card
                        // shows no rank at all.
                        binding.tvPrivacy.visibility = View.GONE;
                        binding.ivBonus.visibility = View.GONE;
                        binding.clRankLarge.visibility = View.GONE;
                        binding.tvRankSmall.visibility = View.GONE;
                        binding.tvStickTop.visibility = View.GONE;

                        item.rankingInfo?.let {
                            // Chooses the small text rank when there is no bonus. For example,
                            // rankBonus 0 with rankPosition 3 shows tvRankSmall formatted with 3.
                            // rankBonus 50 with a non-empty image instead shows the bonus image
                            // and the large rank block.
                            if (it.rankBonus <= 0 || StringUtils.isEmpty(it.rankBonusImg)) {
                                binding.ivBonus.visibility = View.GONE
                                binding.tvRankSmall.visibility = View.VISIBLE
                                binding.tvRankSmall.text = StringUtils.getString(R.string.zitiao_rank_position,
                                    it.rankPosition
                                )
                            } else {
                                binding.ivBonus.visibility = View.VISIBLE
                                ImageLoader.loadImage(
                                    context,
                                    it.rankBonusImg,
                                    binding.ivBonus,
                                    null
                                )
                                binding.clRankLarge.visibility = View.VISIBLE
                                binding.tvRankLargeNum.text = it.rankPosition.toString()
                                //名次后缀
                                binding.tvRankLargeSuffix.text = when (it.rankPosition % 10) {
                                    1 -> ""
                                    2 -> ""
                                    3 -> ""
                                    else -> ""
                                }
                            }
                        }
                    }
                    BaseSrpAdapter.CustomHeaderEnum.show_in_history -> {
                        // All visibility changes sit inside let, so for an item with null
                        // rankingInfo this branch changes nothing.
                        item.rankingInfo?.let {
                            binding.tvPrivacy.visibility = View.GONE;
                            binding.ivBonus.visibility = View.GONE;
                            binding.clRankLarge.visibility = View.GONE;
                            binding.tvRankSmall.visibility = View.VISIBLE;
                            binding.tvStickTop.visibility = View.GONE;
                            binding.tvRankSmall.text =
                                StringUtils.getString(R.string.zitiao_rank_position, it.rankPosition)
                        }
                    }
                    BaseSrpAdapter.CustomHeaderEnum.show_in_topic_list -> {
                        binding.tvPrivacy.visibility = View.GONE;
                        binding.ivBonus.visibility = View.GONE;
                        binding.clRankLarge.visibility = View.GONE;
                        binding.tvRankSmall.visibility = View.GONE;
                        // The stick-top label is shown only when updateTime is non-null and
                        // exactly Long.MAX_VALUE; any other value hides it.
                        binding.tvStickTop.visibility =
                            if ((item.updateTime != null && Long.MAX_VALUE == item.updateTime)) View.VISIBLE else View.GONE
                    }
                }
                //footer 信息
                when (footer) {
                    // With no footer mode, the three footer views are left as they are.
                    null -> {}
                    BaseSrpAdapter.CustomFooterEnum.show_create_time -> {
                        binding.tvCustomCreateTime.visibility = View.VISIBLE
                        binding.tvCustomBonus.visibility = View.GONE
                        binding.layoutCustomChannel.visibility = View.GONE
                        // createTime is force-unwrapped, so a null createTime throws here.
                        binding.tvCustomCreateTime.text = TimeFormatter.format(item.createTime!!)
                    }
                    BaseSrpAdapter.CustomFooterEnum.show_bonus -> {
                        binding.tvCustomCreateTime.visibility = View.GONE
                        binding.tvCustomBonus.visibility = View.VISIBLE
                        binding.layoutCustomChannel.visibility = View.GONE
                        // rankingInfo is force-unwrapped, so this footer mode expects every item
                        // to carry ranking data.
                        binding.tvCustomBonus.text =
                            StringUtils.getString(R.string.zitiao_issued_bonus, item.rankingInfo!!.rankBonus)
                    }
                    BaseSrpAdapter.CustomFooterEnum.show_channel -> {
                        // Only the first entry of item.channels is used. It is held in an
                        // ObjectRef because the click listener is given the ref itself rather than
                        // the bean.
                        val channelRef = Ref.ObjectRef<ChannelBean?>()
                        channelRef.element =
                            if (CollectionUtils.isEmpty(item.channels)) null else item.channels!![0]
                        // An item with no channels hides all three footer views, so the footer
                        // area is empty.
                        if (channelRef.element == null) {
                            binding.tvCustomCreateTime.visibility = View.GONE
                            binding.tvCustomBonus.visibility = View.GONE
                            binding.layoutCustomChannel.visibility = View.GONE
                        } else {
                            binding.tvCustomCreateTime.visibility = View.GONE
                            binding.tvCustomBonus.visibility = View.GONE
                            binding.layoutCustomChannel.visibility = View.VISIBLE
                            binding.tvCustomChannel.text = channelRef.element!!.label
                            binding.layoutCustomChannel.setOnClickListener(
                                ChannelClickListener(channelRef, this, item)
                            )
                        }
                    }
                    BaseSrpAdapter.CustomFooterEnum.show_last_interacted_or_create_time -> {
                        binding.tvCustomCreateTime.visibility = View.VISIBLE
                        binding.tvCustomBonus.visibility = View.GONE
                        binding.layoutCustomChannel.visibility = View.GONE
                        // The last-interaction time is used only for a comment-type behavior,
                        // matched ignoring case, with a positive time. For example, behavior
                        // "comment" with lastInteractedTime 0 falls back to createTime, without
                        // the be-commented suffix.
                        if ("COMMENT".equals(item.lastInteractedBehavior, ignoreCase = true)
                            && item.lastInteractedTime != null
                            && item.lastInteractedTime!! > 0L
                        ) {
                            binding.tvCustomCreateTime.text =
                                TimeFormatter.format(item.lastInteractedTime!!) +
                                        StringUtils.getString(R.string.ranking_be_commment)
                        } else {
                            binding.tvCustomCreateTime.text = TimeFormatter.format(item.createTime!!)
                        }
                    }
                }
                //套路头像
                item.publisher?.let {
                    // Runs only when publisher is non-null. The badge count on the avatar comes
                    // from the publisher's winnerCount.
                    binding.ivUserAvatar.loadAvatar(it.avatar)
                    binding.ivUserAvatar.setBadgeCount(it.winnerCount);
                    binding.tvNick.text = it.nickname;
                    // Only the first identity is shown. With none, both the identity icon and the
                    // identity text are hidden.
                    val identity: UserIdentityBean? =
                        if (CollectionUtils.isEmpty(it.identities)) null else it.identities!![0]
                    if (identity == null) {
                        binding.ivIdentify.visibility = View.GONE;
                        binding.tvIdentify.visibility = View.GONE;
                    } else {
                        binding.ivIdentify.visibility = View.VISIBLE;
                        binding.tvIdentify.visibility = View.VISIBLE;
                        // ic_user_identity is passed as the fourth argument, alongside the icon
                        // URL.
                        ImageLoader.loadImage(
                            context, identity.identityIcon, binding.ivIdentify, R.drawable.ic_user_identity);
                        binding.tvIdentify.text = identity.identityDesc;
                    }
                }
                //套路描述
                binding.tvSummary.text = item.summary
                // TextUtils.isEmpty treats null as empty, so a missing summary hides the view
                // instead of showing blank space.
                binding.tvSummary.visibility = if (TextUtils.isEmpty(item.summary)) View.GONE else View.VISIBLE
                TextViewStyler.applyStyle(binding.tvSummary)
                // The run block ends in an assignment and yields Unit, so the elvis branch runs
                // only when takeIf returned null. For example, viewCounts 0 hides the flag, and
                // 1200 shows it with TimeFormatter.formatCount applied.
                item.viewCounts.takeIf { it > 0 }?.run {
                    binding.viewSummaryTag.tvViewCountsFlag.visibility = View.VISIBLE
                    binding.viewSummaryTag.tvViewCountsFlag.text = StringUtils.getString(R.string.zitiao_view_counts, TimeFormatter.formatCount(this)
                    )
                } ?: apply {
                    binding.viewSummaryTag.tvViewCountsFlag.visibility = View.GONE
                }

                // All four tag flags are reset before the loop because the loop can only turn
                // flags on. tvRankFlag and tvPrerankFlag are never made visible here.
                binding.viewSummaryTag.tvOriginalFlag.visibility = View.GONE
                binding.viewSummaryTag.tvChoicenessFlag.visibility = View.GONE
                binding.viewSummaryTag.tvRankFlag.visibility = View.GONE
                binding.viewSummaryTag.tvPrerankFlag.visibility = View.GONE
                // Each special channel whose id matches ID_ORIGINAL or ID_CHOICENESS shows the
                // matching flag. Repeated ids just set the same flag again.
                if (!CollectionUtils.isEmpty(item.specialChannels)) {
                    for (channel in item.specialChannels!!) {
                        if (ChannelBean.ID_ORIGINAL == channel.id) binding.viewSummaryTag.tvOriginalFlag.visibility =
                            View.VISIBLE
                        if (ChannelBean.ID_CHOICENESS == channel.id) binding.viewSummaryTag.tvChoicenessFlag.visibility =
                            View.VISIBLE
                    }
                }

                /**
                 * 设置图片消息列表最大高度
                 */
                if (item.hasImageMessage()) {
                    // Cards are capped at 450dp. The minimum is 335dp when the item has an image
                    // message and 280dp otherwise.
                    binding.clContext.maxHeight = maxHeight;
                    binding.clContext.minHeight = imageMinHeight;
                } else {
                    binding.clContext.maxHeight = maxHeight;
                    binding.clContext.minHeight = textMinHeight;
                }

                // A card with messages shows the nested chat list. A card without messages falls
                // back to the first original screenshot as a cover image.
                if (!CollectionUtils.isEmpty(item.messages)) {
                    //消息条数
                    binding.tvMessageCounts.text = StringUtils.getString(R.string.zitiao_message_counts,
                        item.messages?.size
                    )
                    // The message count shown is the full size of item.messages, even though the
                    // list below holds only a prefix of it.
                    binding.rvMessage.visibility = View.VISIBLE;
                    binding.clBottomTitle.visibility = View.VISIBLE;
                    binding.ivCover.visibility = View.GONE
                    // Marked not focusable, presumably to keep the nested list from taking focus
                    // inside the outer list.
                    binding.rvMessage.isFocusable = false

                    // Every nested message list shares this adapter's pool, so message row holders
                    // can move between cards.
                    binding.rvMessage.setRecycledViewPool(recycledViewPool)
                    // Vertical scrolling is disabled so the nested list lays out at full height
                    // inside the card and the outer list handles all scrolling. A new manager is
                    // created on every bind.
                    binding.rvMessage.layoutManager =
                        object : LinearLayoutManager(context) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }
                        }
                    // The message adapter is created once per holder and reused on later binds.
                    // The cast below relies on this being the only adapter ever set here.
                    if (binding.rvMessage.adapter == null) {
                        val messageAdapter = BaseMessageAdapter(
                            useChatAppStyle = true
                        )
                        binding.rvMessage.adapter = messageAdapter
                    }
                    val adapter = binding.rvMessage.adapter as BaseMessageAdapter
                    adapter.highlightText = pageSource
                    adapter.setConversation(item)
                    val messages = ArrayList<MessageBean>();
                    //截取前两条数据
                    var realIndex = 0
                    // The loop copies messages until two messages whose itemType is not 100 have
                    // been taken; type-100 entries are copied but not counted. For example, types
                    // [100, 0, 100, 0, 0] copy the first four messages and then break.
                    if (item.messages != null) {
                        for (message in item.messages!!) {
                            if (realIndex >= 2) break
                            messages.add(message)
                            if (message.itemType != 100) realIndex++
                        }
                    }
                    // setNewInstance replaces the nested adapter's list with this trimmed copy.
                    adapter.setNewInstance(messages)
                    // A null chatApp hides the source icon. Values 1 to 11 each pick their own
                    // drawable, and any other value falls back to the same drawable as 1.
                    when (item.chatApp) {
                        null -> binding.ivChatType.visibility = View.GONE
                        else -> {
                            binding.ivChatType.visibility = View.VISIBLE
                            binding.ivChatType.setImageDrawable(
                                ResourceUtils.getDrawable(
                                    when (item.chatApp) {
                                        1 -> R.drawable.ic_srp_from_bufang
                                        2 -> R.drawable.ic_srp_from_weixin
                                        3 -> R.drawable.ic_srp_from_qq
                                        4 -> R.drawable.ic_srp_from_tantan
                                        5 -> R.drawable.ic_srp_from_weibo
                                        6 -> R.drawable.ic_srp_from_weixin_enterprise
                                        7 -> R.drawable.ic_srp_from_taobao
                                        8 -> R.drawable.ic_srp_from_didi
                                        9 -> R.drawable.ic_srp_from_eleme
                                        10 -> R.drawable.ic_srp_from_meituan
                                        11 -> R.drawable.ic_srp_from_xianyu
                                        else -> R.drawable.ic_srp_from_bufang
                                    }
                                )
                            )
                        }
                    }

                    // The source label follows the same mapping as the icon above: hidden for
                    // null, and the value-1 string for unknown values.
                    when (item.chatApp) {
                        null -> binding.tvChatType.visibility = View.GONE
                        else -> {
                            binding.tvChatType.visibility = View.VISIBLE
                            binding.tvChatType.text =
                                StringUtils.getString(
                                    when (item.chatApp) {
                                        1 -> R.string.zitiao_chat_app_bufang
                                        2 -> R.string.zitiao_chat_app_weixin
                                        3 -> R.string.zitiao_chat_app_qq
                                        4 -> R.string.zitiao_chat_app_tantan
                                        5 -> R.string.zitiao_chat_app_weibo
                                        6 -> R.string.zitiao_chat_app_wecom
                                        7 -> R.string.zitiao_chat_app_taobao
                                        8 -> R.string.zitiao_chat_app_didi
                                        9 -> R.string.zitiao_chat_app_eleme
                                        10 -> R.string.zitiao_chat_app_meituan
                                        11 -> R.string.zitiao_chat_app_xianyu
                                        else -> R.string.zitiao_chat_app_bufang
                                    }
                                )
                        }
                    }
                    // The style lookup receives chatApp, which may be null. SRC_IN keeps the
                    // background drawable's shape and alpha while replacing its color with chatBg.
                    val bubbleType = BubbleStyles.getStyle(item.chatApp)
                    binding.clContext.background.setColorFilter(
                        ColorUtils.getColor(bubbleType.chatBg),
                        PorterDuff.Mode.SRC_IN
                    )
                    // The play view gets the same chatBg color, so it blends with the card bubble.
                    binding.zpvMessage.setBackgroundFilter(ColorUtils.getColor(bubbleType.chatBg))
                    // An empty name clears the title instead of showing an empty string.
                    binding.tvTitle.text = if (StringUtils.isEmpty(item.name)) null else item.name.toString()
                } else {
                    // The cover is made visible only when there is at least one screenshot, and
                    // only the first screenshot's URL is loaded.
                    binding.rvMessage.visibility = View.GONE;
                    binding.clBottomTitle.visibility = View.GONE
                    item.originalScreenshots?.takeIf { it.isNotEmpty() }?.let {
                        binding.ivCover.visibility = View.VISIBLE
                        ImageLoader.loadImage(this.context, it[0].url,binding.ivCover, R.drawable.vector_placeholder)
                    }
                }
                //评论点赞个数
                binding.tvComment.text = if (item.commentCount <= 0) StringUtils.getString(R.string.base_comment) else item.commentCount.toString();
                // Zero or negative counts show the word label (comment or like) instead of a
                // number.
                binding.tvLike.text = if (item.getLikeCount() <= 0) StringUtils.getString(R.string.base_like) else item.getLikeCount().toString();
                // A missing behaviorDto counts as not liked, for both the text and the icon
                // selection state.
                binding.tvLike.isSelected = item?.behaviorDto?.liked ?: false
                binding.ivLike.isSelected = item?.behaviorDto?.liked ?: false
                // The static selector is restored only when no animation is running, so a like
                // animation still playing on this view is not cut off by a rebind.
                if (!binding.ivLike.isAnimating) {
                    binding.ivLike.setImageResource(R.drawable.selector_srp_like)
                }
                if (binding.zpvMessage.visibility == View.VISIBLE) {
                    binding.zpvMessage.visibility = View.VISIBLE
                } else {
                    binding.zpvMessage.visibility = View.GONE
                }

                //item 点击
                val userClickListener = ItemClickListener(0, this, item, holder)
                // Avatar, nickname and identity text share one listener built with 0. Share uses
                // the same listener class built with 1.
                binding.ivUserAvatar.setOnClickListener(userClickListener)
                binding.tvNick.setOnClickListener(userClickListener)
                binding.tvIdentify.setOnClickListener(userClickListener)
                //详情点击
                val detailClickListener = DetailClickListener(this, item, holder)
                // The tag row, summary container, summary text and view-detail button all open the
                // same detail listener.
                binding.viewSummaryTag.llTagContainer.setOnClickListener(detailClickListener)
                binding.clSummary.setOnClickListener(detailClickListener)
                binding.tvSummary.setOnClickListener(detailClickListener)
                binding.tvViewDetail.setOnClickListener(detailClickListener)
                binding.clShare.setOnClickListener(ItemClickListener(1, this, item, holder))
                //评论
                binding.clComment.onSafeClick {
                    // The sheet is shown only when the top activity is a FragmentActivity. The
                    // input dialog opens directly when the card has no comments yet.
                    val activity = ActivityUtils.getTopActivity()
                    if (activity is FragmentActivity) {
                        CommentListBottomSheetDialog.create(
                            targetShowInputDialog = item.commentCount <= 0,
                            targetOriginalContent = "",
                            positionId = null,
                            conversation = item
                        ).show(activity.supportFragmentManager, "")
                    }
                }
                //点赞
                binding.clLike.onSafeClick {
                    // The like logic runs only in the logged-in callback. The old liked and
                    // disliked states are read before the view model call so the animation can be
                    // chosen from them.
                    ConfigConstants.checkLogin(context, object : ConfigConstants.LoginCallback() {
                        override fun isLogined() {
                            val oldDisliked = item?.behaviorDto?.disliked ?: false
                            val oldLiked = item?.behaviorDto?.liked ?: false
                            val success = behaviorViewModel.like(
                                context,
                                oldDisliked,
                                oldLiked,
                                item,
                                TeemoFromBean(from, fromId),
                                "1"
                            )

                            // On success the animation file follows the previous state: not liked
                            // plays like.json and vibrates for 5 ms, already liked plays
                            // cancel_like.json. The like count text is not changed here.
                            if (success) {
                                binding.ivLike.setAnimation(if (!oldLiked) "like.json" else "cancel_like.json")
                                binding.ivLike.loop(false)
                                binding.ivLike.playAnimation()
                                if (!oldLiked) {
                                    VibrateUtils.vibrate(5)
                                }
                                binding.tvLike.isSelected = !oldLiked
                            } else {
                                ToastUtils.show(StringUtils.getString(R.string.setting_bind_phone_tips))
                                AccountHelper.startBindPhone(ActivityUtils.getTopActivity()) //未绑定手机拉起绑定流程
                            }
                        }
                    })
                }
                //查看原图
                binding.ivCover.onSafeClick {
                    // Preview is offered only for cards with no messages whose first screenshot
                    // entry is non-null, which matches the case where the cover is shown.
                    if (item.isMessagesEmpty
                        && item.originalScreenshots != null
                        && item.originalScreenshots!![0] != null
                    ) {
                        ActivityUtils.getTopActivity()?.let {
                            if (it is FragmentActivity) {
                                // The preview always receives a single-entry list holding the
                                // first screenshot's URL.
                                val urls: MutableList<String?> = java.util.ArrayList()
                                urls.add(if (item.originalScreenshots != null && item.originalScreenshots!![0] != null) item.originalScreenshots!![0].url else null)
                                MediaPreviewer.preview(
                                    activity = it,
                                    fragmentManager = it.supportFragmentManager,
                                    urlList = urls,
                                    teemoFromBean = TeemoFromBean(from, fromId),
                                )
                            }
                        }
                    }
                }
            }

            // Feedback rows get a 10dp corner radius, and a listener holding this adapter, on
            // every bind.
            1 -> {
                val feedbackImage: RoundedRectangleImageView =
                    holder.getView(R.id.iv_feedback_bg)
                feedbackImage.setRadius(DensityUtils.dp2px(10f))
                feedbackImage.setOnClickListener(FeedbackClickListener(this))
            }
            else -> {
            }
        }
    }


    /**
     * Turning off change animations stops the default cross-fade when a row is updated in place.
     * The cast assumes the list's animator is a SimpleItemAnimator.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        //条目跳动
        val itemAnimator = recyclerView.itemAnimator;
        if (itemAnimator != null) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false;
        }

        // The listener keeps its own state and writes the shared playingPosition. The play view of
        // the card nearest the middle is started only when scrolling settles.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // scrollDistance adds up dy only while the last recorded state is not idle, and is set
            // back to 0 whenever scrolling stops.
            private var scrollDistance = 0;//y轴滑动距离
            private var lastScrollState: Int =
                RecyclerView.SCROLL_STATE_IDLE //最后一次滚动状态, 默认空闲状态

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                scrollDistance += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // All playback switching happens here, once per stop, and not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //空闲状态时要执行的逻辑
                    scrollDistance = 0
                    // This cast requires the outer list to use a LinearLayoutManager.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstItemIndex: Int = layoutManager.findFirstVisibleItemPosition()
                    val lastItemIndex: Int = layoutManager.findLastVisibleItemPosition()

                    // The vertical midpoint in parent coordinates. For example, a list at top 0
                    // that is 2000 px tall gives 2000 - 1000 = 1000.
                    val topScreenHeight = recyclerView.bottom - recyclerView.measuredHeight / 2

                    var lookedPosition = RecyclerView.NO_POSITION
                    val firstFullItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastFullItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    //理赋值是判断条目如果大于半屏则直接置位，如果小于则遍历条目获取视图包裹区域，判断是否在半屏之上，如果失败则置位0（防崩溃）
                    if (firstFullItemPosition == lastFullItemPosition
                        && firstFullItemPosition != RecyclerView.NO_POSITION && getItemViewType(
                            firstFullItemPosition
                        ) == 0
                    ) {
                        // When exactly one card is fully visible and it is type 0, that card is
                        // chosen directly without checking the midpoint.
                        lookedPosition = firstFullItemPosition
                    } else {
                        // Otherwise each visible holder whose bounds contain the midpoint is
                        // recorded, and the last match wins. For example, with rows 3 to 5 visible
                        // and row 4 spanning 800 to 1200 px, a midpoint of 1000 picks 4.
                        for (i in firstItemIndex..lastItemIndex) {
                            val holder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null && topScreenHeight >= holder.itemView.top && topScreenHeight <= holder.itemView.bottom) {
                                lookedPosition = i
                            }
                        }
                        // If no row contains the midpoint, position 0 is used as a fallback.
                        if (lookedPosition == RecyclerView.NO_POSITION) {
                            lookedPosition = 0
                        }
                    }

                    //停止上一条已停止或正在播放的消息
                    var holder = recyclerView.findViewHolderForAdapterPosition(playingPosition)
                    // The old play view is reset only when the chosen position changed and its
                    // holder is still attached. A recycled or off-screen holder is skipped.
                    if (holder != null && playingPosition != lookedPosition) {
                        val zpv = holder.itemView.findViewById<ZitiaoPlayView>(R.id.zpv_message)
                        zpv?.reset()
                    }

                    //播放当前位置的消息
                    playingPosition = lookedPosition
                    // The holder is looked up through the adapter's own recyclerView property, not
                    // the callback parameter.
                    holder =
                        this@BaseSrpAdapter.recyclerView.findViewHolderForAdapterPosition(playingPosition)
                    // Adapter positions include header layouts, so the data index is position
                    // minus headerLayoutCount. For example, one header and position 3 give
                    // data[2]. A negative index, meaning a header row, or a card with no messages
                    // starts nothing.
                    if (holder != null
                        && playingPosition - headerLayoutCount >= 0
                        && !CollectionUtils.isEmpty(data)
                        && !data[playingPosition - headerLayoutCount].isMessagesEmpty
                    ) {
                        val activity = ActivityUtils.getTopActivity()
                        // Playback starts only when the top activity is a FragmentActivity and the
                        // row has a zpv_message view. playWith receives the data index, not the
                        // adapter position.
                        if (activity is FragmentActivity) {
                            val zpv =
                                holder.itemView.findViewById<ZitiaoPlayView>(R.id.zpv_message)
                            if (zpv != null) {
                                val conversation = data[playingPosition - headerLayoutCount]
                                zpv.playWith(
                                    activity,
                                    zitiaoDetailsViewModel,
                                    conversation,
                                    from,
                                    fromId,
                                    playingPosition - headerLayoutCount
                                )
                            }
                        }
                    }
                }
                // The new state is stored after handling, so onScrolled ignores movement until a
                // non-idle state has been recorded.
                lastScrollState = newState
            }
        })
    }
}
