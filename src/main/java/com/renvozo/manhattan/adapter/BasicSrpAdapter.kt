/*
 * Renders a scrolling list of conversation cards (view type 0) plus a feedback banner (view type
 * 1), and auto-plays the ZitiaoPlayView of the card that sits in view once scrolling stops. The
 * header and footer enums given at construction choose which rank, privacy, time, bonus or channel
 * widgets each card shows. convert fills every card in turn: header, footer, publisher, summary,
 * tags, a short message preview in a nested list that shares one view pool, source-app badge,
 * bubble tint, counters and click handlers. Like taps pass a login check and then go through
 * behaviorViewModel. The scroll listener added in onAttachedToRecyclerView stops the player at the
 * old currentPlayPosition and starts the new one with zitiaoDetailsViewModel, from and fromId.
 */
package com.renvozo.manhattan.adapter

import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Log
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
import com.renvozo.manhattan.ui.vip.VipBottomSheetDialog
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.zitiaoplay.ZitiaoPlayView
import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView
import lib.app.account.core.navigation.BindPhoneNavigator
import app.clipboard.ToastUtils as ToastUtils
import lib.app.main.listener.ChannelClickListener
import lib.app.main.listener.ChannelItemClickListener
import lib.app.main.listener.FeedbackClickListener
import lib.app.main.listener.ItemClickListener
import lib.app.main.listener.ItemLikeClickListener
import lib.app.main.util.BubbleStyleProvider
import lib.app.main.util.FontStyleHelper
import app.download.permission.ImageLoader
import lib.app.main.util.LoginUtils
import com.renvozo.manhattan.util.TimeFormatter
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as singleClick
import lib.tools.android.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import app.utils.ResUtils as DrawableUtils
import lib.tools.android.util.StringResUtils
import lib.tools.android.util.VibrateUtils

/**
 * Starts with no data (null list) and mixes in LoadMoreModule for paging; from and fromId are
 * passed to both the like request and the player so they can tag where the action came from.
 */
class BasicSrpAdapter(
    var zitiaoDetailsViewModel: ZitiaoDetailsViewModel,
    var behaviorViewModel: GeneralLikeDislikeViewModel,
    var from: String?,
    var fromId: String?,
    var header: CustomHeaderEnum?,
    var footer: CustomFooterEnum?,
) : BaseMultiItemQuickAdapter<ConversationBean, BaseViewHolder>(null), LoadMoreModule {


    /**
     * One pool serves the rvMessage of every card, so message row views released by one card can
     * be reused by the next without inflating again.
     */
    private val recycledViewPool =
        RecyclerView.RecycledViewPool() // 同一个列表中的嵌套列表，所有项的子项采用共享ViewPool

    /**
     * Item type comes from each ConversationBean's item type; BaseMultiItemQuickAdapter picks the
     * layout registered for that type here.
     */
    init {

        // Type 0 is a full conversation card bound through ViewSrpItemBinding in convert.
        addItemType(0, R.layout.view_srp_item) // 单聊天item
        // Type 1 is the feedback banner, which convert only rounds and makes clickable.
        addItemType(1, R.layout.view_srp_feedback_item) // 反馈item
    }

    /**
     * Pixel sizes are worked out once per adapter and then applied to clContext in convert,
     * depending on whether the conversation holds an image message.
     */
    private val minHeightWithoutImage = DensityUtils.dp2px(280f)
    private val minHeightWithImage = DensityUtils.dp2px(335f)
    private val maxHeight = DensityUtils.dp2px(450f)
    /**
     * Dispatches on the holder's view type; types other than 0 and 1 get no binding at all.
     */
    override fun convert(holder: BaseViewHolder, conversationBean: ConversationBean) {
        when (holder.itemViewType) {
            0 -> {
                // The !! throws if the inflated view is not a data-binding layout, so view type 0
                // must keep using a layout that has a binding.
                val binding: ViewSrpItemBinding = DataBindingUtil.bind(holder.itemView)!!
                Log.d(TAG, "convert.")
                // 中间头部区
                header?.let {
                    when (it) {
                        CustomHeaderEnum.show_in_self_profile_privacy -> {
                            binding.tvPrivacy.visibility = View.VISIBLE
                            binding.ivBonus.visibility = View.GONE
                            binding.clRankLarge.visibility = View.GONE
                            binding.tvRankSmall.visibility = View.GONE
                            binding.tvStickTop.visibility = View.GONE
                            // A status of 0 shows the public label; any other status, including
                            // unknown values, shows the private label.
                            binding.tvPrivacy.text =
                                StringResUtils.getString(if (conversationBean.status == 0) R.string.base_publicity else R.string.base_privacy)
                        }
                        CustomHeaderEnum.show_in_topic_list -> {
                            binding.tvPrivacy.visibility = View.GONE
                            binding.ivBonus.visibility = View.GONE
                            binding.clRankLarge.visibility = View.GONE
                            binding.tvRankSmall.visibility = View.GONE
                            // 置顶项的更新时间为 Long.MAX_VALUE
                            binding.tvStickTop.visibility =
                                if (conversationBean.updateTime != null && conversationBean.updateTime == Long.MAX_VALUE) View.VISIBLE else View.GONE
                        }
                        CustomHeaderEnum.show_empty -> {
                            binding.tvPrivacy.visibility = View.GONE
                            binding.ivBonus.visibility = View.GONE
                            binding.clRankLarge.visibility = View.GONE
                            binding.tvRankSmall.visibility = View.GONE
                            binding.tvStickTop.visibility = View.GONE
                        }
                        CustomHeaderEnum.show_in_today_hottest -> {
                            binding.tvPrivacy.visibility = View.GONE
                            binding.ivBonus.visibility = View.GONE
                            binding.clRankLarge.visibility = View.GONE
                            binding.tvRankSmall.visibility = View.GONE
                            binding.tvStickTop.visibility = View.GONE
                            // All rank widgets were hidden just above, so a null rankingInfo
                            // leaves the card with no rank display.
                            conversationBean.rankingInfo?.let { rankingInfo ->
                                if (rankingInfo.rankBonus > 0 && !StringResUtils.isEmpty(rankingInfo.rankBonusImg)) {
                                    binding.ivBonus.visibility = View.VISIBLE
                                    ImageLoader.loadImage(
                                        context,
                                        rankingInfo.rankBonusImg,
                                        binding.ivBonus,
                                        null
                                    )
                                    binding.clRankLarge.visibility = View.VISIBLE
                                    binding.tvRankLargeNum.text = rankingInfo.rankPosition.toString()
                                    // The suffix is picked by the last digit of the rank, for
                                    // example 21 % 10 = 1 and 12 % 10 = 2; positions such as 11
                                    // and 12 therefore also land in the 1 and 2 branches.
                                    when (rankingInfo.rankPosition % 10) {
                                        1 -> {
                                            binding.tvRankLargeSuffix.text = ""
                                        }
                                        2 -> {
                                            binding.tvRankLargeSuffix.text = ""
                                        }
                                        3 -> {
                                            binding.tvRankLargeSuffix.text = ""
                                        }
                                        else -> {
                                            binding.tvRankLargeSuffix.text = ""
                                        }
                                    }
                                } else {
                                    binding.ivBonus.visibility = View.GONE
                                    binding.tvRankSmall.visibility = View.VISIBLE
                                    binding.tvRankSmall.text = StringResUtils.format(
                                        R.string.zitiao_rank_position,
                                        rankingInfo.rankPosition
                                    )
                                }
                            }
                        }
                        CustomHeaderEnum.show_in_history -> {
                            // Visibility is only reset inside this block, so it runs only when the
                            // item has rankingInfo.
                            conversationBean.rankingInfo?.let { rankingInfo ->
                                binding.tvPrivacy.visibility = View.GONE
                                binding.ivBonus.visibility = View.GONE
                                binding.clRankLarge.visibility = View.GONE
                                binding.tvRankSmall.visibility = View.VISIBLE
                                binding.tvStickTop.visibility = View.GONE
                                binding.tvRankSmall.text = StringResUtils.format(
                                    R.string.zitiao_rank_position,
                                    rankingInfo.rankPosition
                                )
                            }
                        }
                    }
                }

                // 左下角时间区/创建时间
                footer?.let {
                    when (it) {
                        CustomFooterEnum.show_bonus -> {
                            binding.tvCustomCreateTime.visibility = View.GONE
                            binding.tvCustomBonus.visibility = View.VISIBLE
                            binding.layoutCustomChannel.visibility = View.GONE
                            // The !! requires every item shown with show_bonus to carry
                            // rankingInfo; a missing one throws here.
                            val rankingInfo = conversationBean.rankingInfo!!
                            binding.tvCustomBonus.text = StringResUtils.format(
                                R.string.zitiao_issued_bonus,
                                rankingInfo.rankBonus
                            )
                        }
                        CustomFooterEnum.show_channel -> {
                            // Only the first channel in the list is shown; an empty or null list
                            // hides the whole footer row.
                            var channelDto: ChannelBean? = null
                            if (!CollectionUtils.isEmpty(conversationBean.channels)) {
                                channelDto = conversationBean.channels!![0]
                            }
                            if (channelDto == null) {
                                binding.tvCustomCreateTime.visibility = View.GONE
                                binding.tvCustomBonus.visibility = View.GONE
                                binding.layoutCustomChannel.visibility = View.GONE
                            } else {
                                binding.tvCustomCreateTime.visibility = View.GONE
                                binding.tvCustomBonus.visibility = View.GONE
                                binding.layoutCustomChannel.visibility = View.VISIBLE
                                binding.tvCustomChannel.text = channelDto.label
                                // The listener receives the channel, this adapter and the bean, so
                                // it can act on the item that was bound at this moment.
                                binding.layoutCustomChannel.setOnClickListener(
                                    ChannelClickListener(
                                        channelDto,
                                        this,
                                        conversationBean
                                    )
                                )
                            }
                        }
                        CustomFooterEnum.show_create_time -> {
                            binding.tvCustomCreateTime.visibility = View.VISIBLE
                            binding.tvCustomBonus.visibility = View.GONE
                            binding.layoutCustomChannel.visibility = View.GONE
                            // createTime must be non-null for this footer, or the !! throws.
                            binding.tvCustomCreateTime.text = TimeFormatter.format(conversationBean.createTime!!)
                        }
                        CustomFooterEnum.show_last_interacted_or_create_time -> {
                            binding.tvCustomCreateTime.visibility = View.VISIBLE
                            binding.tvCustomBonus.visibility = View.GONE
                            binding.layoutCustomChannel.visibility = View.GONE
                            val lastInteractedTime = conversationBean.lastInteractedTime
                            // The behavior match ignores case, so "comment" also counts. It also
                            // needs a positive time: with behavior "COMMENT" and time 0 the card
                            // falls back to the create time.
                            if ("COMMENT".equals(
                                    conversationBean.lastInteractedBehavior,
                                    true
                                ) && lastInteractedTime != null
                                && lastInteractedTime > 0
                            ) {
                                binding.tvCustomCreateTime.text =
                                    TimeFormatter.format(conversationBean.lastInteractedTime!!) + StringResUtils.getString(
                                        R.string.ranking_be_commment
                                    )
                            } else {
                                binding.tvCustomCreateTime.text = TimeFormatter.format(conversationBean.createTime!!)
                            }
                        }
                    }
                }

                // 用户信息区
                conversationBean.publisher?.run {
                    binding.ivAvatar.loadAvatar(avatar)
                    binding.ivAvatar.badgeCount = winnerCount
                    binding.tvNick.text = nickname
                    var identityDto: UserIdentityBean? = null
                    // Only the first identity is shown; with none, both the icon and the text are
                    // hidden.
                    if (!CollectionUtils.isEmpty(identities)) {
                        identityDto = identities!![0]
                    }
                    if (identityDto == null) {
                        binding.ivIdentify.visibility = View.GONE
                        binding.tvIdentify.visibility = View.GONE
                    } else {
                        binding.ivIdentify.visibility = View.VISIBLE
                        binding.tvIdentify.visibility = View.VISIBLE
                        // The passed drawable is used as the fallback image for the identity icon.
                        ImageLoader.loadImage(
                            context,
                            identityDto.identityIcon,
                            binding.ivIdentify,
                            R.drawable.ic_user_identity
                        )
                        binding.tvIdentify.text = identityDto.identityDesc
                    }
                }

                // 文本区
                binding.tvSummary.text = conversationBean.summary
                binding.tvSummary.visibility =
                    if (TextUtils.isEmpty(conversationBean.summary)) View.GONE else View.VISIBLE
                // Applied after the text is set, on every bind, because the view may be reused
                // from another card.
                FontStyleHelper.applyStyle(binding.tvSummary)

                // 播放次数
                val viewCounts = conversationBean.viewCounts
                // TimeFormatter.formatCount turns the raw count into a short form before it goes
                // into the string resource; zero or negative counts hide the label.
                if (viewCounts > 0) {
                    binding.viewSummaryTag.tvViewCountsFlag.visibility = View.VISIBLE
                    binding.viewSummaryTag.tvViewCountsFlag.text =
                        StringResUtils.format(R.string.zitiao_view_counts, TimeFormatter.formatCount(viewCounts))
                } else {
                    binding.viewSummaryTag.tvViewCountsFlag.visibility = View.GONE
                }

                // 标签区
                binding.viewSummaryTag.tvOriginalFlag.visibility = View.GONE
                binding.viewSummaryTag.tvChoicenessFlag.visibility = View.GONE
                binding.viewSummaryTag.tvRankFlag.visibility = View.GONE
                binding.viewSummaryTag.tvPrerankFlag.visibility = View.GONE
                // Flags are matched by channel id against the ChannelBean constants, and one item
                // can show both flags at once.
                if (!CollectionUtils.isEmpty(conversationBean.specialChannels)) {
                    for (channel in conversationBean.specialChannels!!) {
                        if (ChannelBean.ID_ORIGINAL == channel.id) {
                            binding.viewSummaryTag.tvOriginalFlag.visibility = View.VISIBLE
                        }
                        if (ChannelBean.ID_CHOICENESS == channel.id) {
                            binding.viewSummaryTag.tvChoicenessFlag.visibility = View.VISIBLE
                        }
                    }
                }

                // 消息区
                if (conversationBean.hasImageMessage()) {
                    binding.clContext.maxHeight = maxHeight
                    binding.clContext.minHeight = minHeightWithImage
                } else {
                    binding.clContext.maxHeight = maxHeight
                    binding.clContext.minHeight = minHeightWithoutImage
                }

                // A null or empty message list hides the nested list, but the message count text
                // keeps whatever it showed last.
                if (!CollectionUtils.isEmpty(conversationBean.messages)) {

                    val messages = conversationBean.messages

                    binding.tvMessageCounts.text =
                        StringResUtils.format(R.string.zitiao_message_counts, messages?.size)
                    binding.rvMessage.visibility = View.VISIBLE
                    binding.rvMessage.isFocusable = false
                    // The pool is set again on every bind; it is always the same adapter-wide
                    // instance.
                    binding.rvMessage.setRecycledViewPool(
                        recycledViewPool
                    ) // 同一个列表中的嵌套列表，所有项的子项采用共享ViewPool
                    // A new layout manager is set on every bind. Turning off vertical scrolling
                    // keeps the nested list from taking vertical drags, so the outer list scrolls
                    // instead.
                    binding.rvMessage.layoutManager = object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    // The message adapter is created once per recycled card view and then reused,
                    // with only its data replaced below.
                    if (binding.rvMessage.adapter == null) {
                        val messageAdapter = BasicMessageAdapter(
                            messagesShowMore = false,
                            messagesPickMode = false,
                            messagesScrollMode = true,
                            messagesPreviewMode = false,
                            messagesMaxCounts = 11
                        )
                        binding.rvMessage.adapter = messageAdapter
                    }
                    (binding.rvMessage.adapter as BasicMessageAdapter).run {
                        // pageFrom must be copied before data is set so the nested adapter sees
                        // the current value when it binds rows.
                        pageFrom = this@BasicSrpAdapter.pageFrom
                        setConversation(conversationBean)
                        // Builds the preview: messages are added in order until two counted
                        // messages are in. Type 100 messages are added but not counted, so for
                        // types [1, 100, 1, 1] the list gets 1, 100, 1 and stops, giving three
                        // rows.
                        val showDataList = mutableListOf<MessageBean>()
                        conversationBean.messages?.run {
                            var shownCount = 0
                            for (message in this) {
                                if (shownCount >= 2) {
                                    break
                                }
                                showDataList.add(message)
                                // 类型为 100 的消息不计入展示条数
                                if (message.itemType != 100) {
                                    shownCount++
                                }
                            }
                        }

                        // setNewInstance swaps in the preview list as the nested adapter's data.
                        setNewInstance(showDataList)
                    }
                } else {
                    binding.rvMessage.visibility = View.GONE
                }

                // 来源区
                if (conversationBean.chatApp == null) {
                    binding.ivChatType.visibility = View.GONE
                } else {
                    binding.ivChatType.visibility = View.VISIBLE
                    when (conversationBean.chatApp) {
                        1 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_bufang)
                        )
                        2 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_weixin)
                        )
                        3 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_qq)
                        )
                        4 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_tantan)
                        )
                        5 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_weibo)
                        )
                        6 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_weixin_enterprise)
                        )
                        7 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_taobao)
                        )
                        8 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_didi)
                        )
                        9 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_eleme)
                        )
                        10 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_meituan)
                        )
                        11 -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_xianyu)
                        )
                        else -> binding.ivChatType.setImageDrawable(
                            DrawableUtils.getDrawable(R.drawable.ic_srp_from_bufang)
                        )
                    }
                }
                // Source label follows the same 1 to 11 mapping as the icon above; the two when
                // blocks must be kept in step or icon and label will disagree.
                if (conversationBean.chatApp == null) {
                    binding.tvChatType.visibility = View.GONE
                } else {
                    binding.tvChatType.visibility = View.VISIBLE
                    when (conversationBean.chatApp) {
                        1 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_bufang)
                        2 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_weixin)
                        3 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_qq)
                        4 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_tantan)
                        5 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_weibo)
                        6 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_wecom)
                        7 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_taobao)
                        8 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_didi)
                        9 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_eleme)
                        10 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_meituan)
                        11 -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_xianyu)
                        else -> binding.tvChatType.text =
                            StringResUtils.getString(R.string.zitiao_chat_app_bufang)
                    }
                }

                // The bubble colour comes from the chat app. Color.parseColor throws
                // IllegalArgumentException if chatBg is not a valid colour string.
                val bubbleStyleBean = BubbleStyleProvider.getBubbleStyle(
                    conversationBean.chatApp
                )
                // SRC_IN keeps the shape of the background drawable and replaces its colour with
                // the bubble colour.
                binding.clContext.background.setColorFilter(
                    android.graphics.Color.parseColor(
                        bubbleStyleBean.chatBg
                    ),
                    PorterDuff.Mode.SRC_IN
                )
                binding.zpvMessage.setBackgroundFilter(
                    android.graphics.Color.parseColor(
                        bubbleStyleBean.chatBg
                    )
                )


                // 标题
                if (StringResUtils.isEmpty(conversationBean.name)) {
                    binding.tvTitle.text = null
                } else {
                    binding.tvTitle.text = "" + conversationBean.name
                }

                // 评论
                if (conversationBean.commentCount <= 0) {
                    binding.tvComment.text = StringResUtils.getString(R.string.base_comment)
                } else {
                    binding.tvComment.text = "" + conversationBean.commentCount
                }

                // 点赞
                if (conversationBean.likeCount <= 0) {
                    binding.tvLike.text = StringResUtils.getString(R.string.base_like)

                } else {
                    binding.tvLike.text = "" + conversationBean.likeCount
                }

                // A missing behaviorDto counts as not liked, for both the label and the icon.
                binding.tvLike.isSelected = conversationBean.behaviorDto?.liked ?: false
                binding.ivLike.isSelected = conversationBean.behaviorDto?.liked ?: false
                // The static selector is only restored when no like animation is running, so a
                // rebind during a tap does not cut the animation short.
                if (!binding.ivLike.isAnimating) {
                    binding.ivLike.setImageResource(R.drawable.selector_srp_like)
                }

                // 播放区
                if (binding.zpvMessage.visibility == View.VISIBLE) {
                    binding.zpvMessage.visibility = View.VISIBLE
                } else {
                    binding.zpvMessage.visibility = View.GONE
                }


                // item Click
                val itemClickListener = ItemClickListener(this, conversationBean, holder)
                val itemLikeClickListener = ItemLikeClickListener(this, conversationBean, holder)
                val itemChannelClickListener =
                    ChannelItemClickListener(this, conversationBean, holder)
                binding.ivAvatar.setOnClickListener(itemLikeClickListener)
                binding.tvNick.setOnClickListener(itemLikeClickListener)
                binding.tvIdentify.setOnClickListener(itemLikeClickListener)
                binding.layoutContent.setOnClickListener(itemClickListener)
                binding.tvSummary.setOnClickListener(itemClickListener)
                binding.viewContentMask.setOnClickListener(itemClickListener)
                binding.ivMore.setOnClickListener(itemChannelClickListener)

                // singleClick is the imported clickWithTrigger extension. The dialog opens only
                // when the top activity is a FragmentActivity, and its boolean argument is true
                // when the item has no comments.
                binding.clPlay.singleClick {
                    val any =
                        ActivityUtils.getTopActivity()
                    if (any is FragmentActivity) {
                        VipBottomSheetDialog.Factory.newInstance(
                            null,
                            0L,
                            conversationBean.commentCount <= 0,
                            "",
                            null,
                            conversationBean
                        ).show((any as FragmentActivity).supportFragmentManager, "")
                    }
                }

                // Runs the like flow only after LoginUtils reports a logged-in user.
                binding.clLike.singleClick {
                    LoginUtils.checkLogin(
                        context,
                        object : LoginUtils.LoginCallback {
                            override fun onLoggedIn() {
                                // Both flags are read before the toggle, and each defaults to
                                // false when behaviorDto is null.
                                val disLiked =
                                    conversationBean.behaviorDto?.disliked ?: false
                                val liked = conversationBean.behaviorDto?.liked ?: false
                                // toggleLike returns false when the action is refused; that branch
                                // shows the bind-phone tip and opens the phone-binding screen
                                // instead of animating.
                                if (behaviorViewModel.toggleLike(
                                        context,
                                        disLiked,
                                        liked,
                                        conversationBean,
                                        TeemoFromBean(from, fromId),
                                        "1"
                                    )
                                ) {
                                    // likeFromServer holds the state from before the tap. If it
                                    // was true, the cancel animation plays and the label is
                                    // deselected; if false, the like animation plays, the device
                                    // vibrates and the label is selected.
                                    val likeFromServer = liked
                                    binding.ivLike.apply {
                                        setAnimation(if (likeFromServer) "cancel_like.json" else "like.json")
                                        repeatCount = 0
                                        playAnimation()
                                        if (!likeFromServer) {
                                            // 点赞 - 震动
                                            VibrateUtils.vibrate(5)
                                        }
                                    }
                                    binding.tvLike.isSelected = !likeFromServer
                                } else {
                                    ToastUtils.show(StringResUtils.getString(R.string.setting_bind_phone_tips))
                                    BindPhoneNavigator.open(ActivityUtils.getTopActivity())
                                }
                            }
                        })
                }
            }
            // Feedback banner: only the corner radius and the click target are set, and nothing is
            // read from the bean.
            1 -> {
                val rivBg =
                    holder.getView<RoundedRectangleImageView>(R.id.iv_feedback_bg)
                rivBg.setRadius(DensityUtils.dp2px(10f))
                rivBg.setOnClickListener(FeedbackClickListener(this))
            }
        }
    }

    /**
     * Turning off change animations stops a rebind of an item, such as after a like, from
     * cross-fading the whole card.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Auto-play rule: when scrolling stops, one card is chosen and its player is started,
        // after the player of the previously chosen card is stopped.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastScrollState: Int = 0
            private var scrollOffset: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // All the work happens only at idle, so no player is switched while a fling is
                // still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset = 0
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // If no card qualifies below, position 0 is used by default.
                    var currentPlayItemPosition = 0
                    var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    var case1Position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Case 1 needs exactly one fully visible item, a real position and a
                    // conversation card (type 0); a feedback banner never wins here.
                    if (case1Position == layoutManager.findLastCompletelyVisibleItemPosition() && case1Position != RecyclerView.NO_POSITION
                        && getItemViewType(case1Position) == 0
                    ) {
                        //case1:屏幕内只有一个item，并且完全展示
                        Log.d(TAG, "Completely Item In Screen :[$case1Position]")
                        currentPlayItemPosition = case1Position
                    } else {
                        //case2:屏幕内有大item，找到中间的item
                        val centerPoint = recyclerView.bottom - (recyclerView.measuredHeight / 2)
                        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
                            //根据adapterPosition找到对应ViewHolder
                            val holder =
                                recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition)
                            // Holders that are not laid out return null and are skipped.
                            if (holder != null) {
                                if (centerPoint >= holder.itemView.top && centerPoint <= holder.itemView.bottom) {
                                    // 该项包含列表中心点
                                    Log.d(TAG, "UnCompletely Item In Screen :[$firstVisibleItemPosition]")
                                    currentPlayItemPosition = firstVisibleItemPosition
                                }
                            }
                            firstVisibleItemPosition++
                        }
                    }

                    // Only a change of target stops the old player; landing on the same card again
                    // leaves it playing.
                    if (currentPlayPosition != currentPlayItemPosition) {
                        // stop old player
                        Log.d(TAG, "stop old current item :$currentPlayPosition")
                        // A null holder or a view without zpv_message makes this a no-op.
                        recyclerView.findViewHolderForAdapterPosition(currentPlayPosition)?.apply {
                            (itemView.findViewById<View>(
                                R.id.zpv_message
                            ) as ZitiaoPlayView?)?.stop()
                        }
                    }
                    // set new player
                    currentPlayPosition = currentPlayItemPosition
                    // The adapter position is turned into a data index by subtracting
                    // headerLayoutCount; with one header, position 3 plays data[2].
                    recyclerView.findViewHolderForAdapterPosition(currentPlayPosition)?.apply {
                        val activity = ActivityUtils.getTopActivity()
                        if (activity is FragmentActivity) {
                            (itemView.findViewById<View>(
                                R.id.zpv_message
                            ) as ZitiaoPlayView?)?.apply {
                                val item: ConversationBean =
                                    this@BasicSrpAdapter.data[this@BasicSrpAdapter.currentPlayPosition - this@BasicSrpAdapter.headerLayoutCount]
                                startPlay(
                                    activity,
                                    this@BasicSrpAdapter.zitiaoDetailsViewModel,
                                    item,
                                    this@BasicSrpAdapter.from,
                                    this@BasicSrpAdapter.fromId
                                )
                            }
                        }
                    }
                    // The bounds check only protects this log line from an index past the end of
                    // the data.
                    val summary = if (currentPlayItemPosition < data.size) {
                        data[currentPlayItemPosition].summary.toString()
                    } else {
                        "NULL"
                    }
                    Log.d(TAG, "currentPlayItemPosition :$currentPlayItemPosition sumary=$summary")
                }
                // Recorded after the idle handling so onScrolled knows whether a scroll is in
                // progress.
                lastScrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Offset grows only while not idle and is reset to 0 each time scrolling settles.
                if (lastScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset += dy
                }
            }
        })
    }

    companion object {
        /**
         * Log tag shared by convert and the scroll listener.
         */
        val TAG: String = BasicSrpAdapter::class.java.simpleName
    }

    /**
     * Adapter position of the card whose player was last started. It starts at 0 and is changed
     * only by the scroll listener.
     */
    var currentPlayPosition: Int = 0

    /**
     * Copied into every nested message adapter during convert.
     */
    var pageFrom: String? = null

    /**
     * Picks the header branch in convert; each constant decides which of the privacy, bonus, large
     * rank, small rank and pinned widgets appear.
     */
    enum class CustomHeaderEnum {
        show_empty,
        show_in_self_profile_privacy,
        show_in_today_hottest,
        show_in_history,
        show_in_topic_list,
    }

    /**
     * Picks the footer branch in convert: creation time, issued bonus, first channel, or last
     * comment time with creation time as fallback.
     */
    enum class CustomFooterEnum {
        show_create_time,
        show_bonus,
        show_channel,
        show_last_interacted_or_create_time,
    }
}
