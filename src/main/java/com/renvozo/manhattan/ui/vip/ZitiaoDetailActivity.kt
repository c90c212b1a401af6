/*
 * Displays one conversation as a scrolling detail page: a header with the publisher's details and
 * follow buttons, a list of messages from ZitiaoDetailAdapter, and four footer views appended
 * after the rows. A second copy of the snack bar sits in flSnack above the list and is shown only
 * while the footer copy is out of view. The start helpers pack intent extras, initData copies them
 * into fields and the view model and requests data, and the conversationLiveData observer fills
 * the header, adapter and footers from each emission. EventBus events refresh, patch or close the
 * page, and onStop reports reading statistics. The footer views are lateinit fields set in
 * initView, so initView must run before any emission reaches the observer or any scroll callback
 * fires.
 */
package com.renvozo.manhattan.ui.vip

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.renvozo.manhattan.libcore.base.PageInfo
import app.clipboard.ToastUtils
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import app.download.permission.ImageLoader
import app.main.common.util.MediaPreviewer
import com.renvozo.manhattan.util.TextViewStyler
import com.renvozo.manhattan.util.TimeFormatter
import com.renvozo.manhattan.widget.dialog.ShareManager
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.databinding.ActivityZitiaoDetailBinding
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.teemo.TeemoConstant
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.BehaviorBean
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventXtoolReeditSuccess
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.ui.community.FeedListActivity
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.ui.xtool.ZitiaoEditActivity
import com.renvozo.manhattan.widget.dialog.GeneralDeleteDialog
import com.renvozo.manhattan.widget.dialog.GeneralReportDialog
import com.renvozo.manhattan.widget.dialog.ReportOpt
import com.renvozo.manhattan.widget.dialog.ShareDialog
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.renvozo.manhattan.widget.vip.ZitiaoDetailBehaviorChoicenessView
import com.renvozo.manhattan.widget.vip.ZitiaoDetailBehaviorRecommendView
import com.renvozo.manhattan.widget.vip.ZitiaoDetailBehaviorSnackView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Base class supplies binding, uuid, handler, stayDuration and setPadding, which are used below
 * without being declared here.
 */
class ZitiaoDetailActivity :
    BaseVMActivity<ActivityZitiaoDetailBinding>(R.layout.activity_zitiao_detail) {

    private val viewModel: ZitiaoDetailsViewModel by viewModel()
    /**
     * Used only by the dislike button, which hands it the conversation's current liked and
     * disliked states.
     */
    private val likeDislikeViewModel: GeneralLikeDislikeViewModel by viewModel()

    /**
     * Created on first access, which is in initView. Footers are added to it there, and
     * updateSnackVisibility reads its data size.
     */
    private val adapter by lazy {
        ZitiaoDetailAdapter(this, null, true)
    }

    /**
     * Set in initView. updateSnackVisibility reads its first and last visible positions on every
     * scroll.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds the pending 400 ms scroll-to-position timer. A new full emission disposes the old
     * timer before starting another, and onDestroy disposes whatever is left.
     */
    private var delayDisposable: Disposable? = null

    /**
     * These footers are appended to the adapter in initView after a 20 dp spacer, in the order
     * snack, recommend, choiceness.
     */
    private lateinit var footerSnackView: ZitiaoDetailBehaviorSnackView
    private lateinit var footerRecommendView: ZitiaoDetailBehaviorRecommendView
    private lateinit var footerChoicenessView: ZitiaoDetailBehaviorChoicenessView

    /**
     * Second snack view placed in flSnack outside the list. It gets the same click listener and
     * the same data as footerSnackView so the two stay in step.
     */
    private lateinit var floatingSnackView: ZitiaoDetailBehaviorSnackView
    /**
     * Running sum of every dy seen by onScrolled. A positive value means the list has moved down
     * from where it started. It is read only when deciding snackDismissed.
     */
    private var scrollOffset = 0
    /**
     * Last visibility decided by updateSnackVisibility. Views are touched only when the new
     * decision differs from it.
     */
    private var floatingSnackShown = false

    /**
     * Read from "intent_extra_position", which start fills from keywordPosition. Only values above
     * 0 trigger the delayed scroll, so the default -1 and 0 do nothing.
     */
    private var position = -1
    /**
     * One-shot flag. The observer clears it the first time it opens a comment sheet, so later
     * emissions don't reopen it.
     */
    private var showBottomDialog = false
    /**
     * -1 unless startLocalGenerated passed a message id. A value of 0 or more opens the comment
     * sheet for that message instead of the general one.
     */
    private var messageId = -1L
    /**
     * Becomes true the first time the floating bar hides after the list has scrolled down, and is
     * never reset. onStop reports it.
     */
    private var snackDismissed = false

    override fun getPageInfo(): PageInfo = PageInfo("content_page", null)

    companion object {

        init {
            ZitiaoDetailActivity::class.simpleName
        }

        // Decides from the list's visible range and the footer snack view's on-screen rect whether
        // the floating copy should show. itemCount counts only data rows, so a layout position
        // equal to or above it belongs to the footer area.
        private fun updateSnackVisibility(activity: ZitiaoDetailActivity) {
            val layoutPosition = Rect()
            val itemCount = activity.adapter.data.size
            val firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition()

            // Fills layoutPosition with the footer bar's on-screen rectangle. visibleHeight is its
            // visible part, and 0 when it has none.
            val globalVisibleRect = activity.footerSnackView.getGlobalVisibleRect(layoutPosition)
            val visibleHeight =
                if (globalVisibleRect) layoutPosition.bottom - layoutPosition.top else 0

            // The floating bar is shown while the footer bar is not fully visible in the upper half of the screen
            val visible =
                if (lastVisiblePosition < itemCount || !activity.footerSnackView.isAttachedToWindow) {
                    // The last visible position is still a data row (e.g. 10 rows, last visible
                    // 7), or the footer view is detached, so the footer bar cannot be on screen.
                    true
                } else if (firstVisiblePosition == itemCount && lastVisiblePosition == itemCount) {
                    // Exactly one position past the data rows fills the view, so the floating bar
                    // is hidden.
                    false
                } else {
                    (visibleHeight < activity.footerSnackView.height || !globalVisibleRect) &&
                            layoutPosition.bottom >= activity.viewModel.screenHeight / 2
                }
            // Visibility is changed only on a transition, so repeated scroll callbacks with the
            // same outcome cost nothing.
            if (visible) {
                if (!activity.floatingSnackShown) {
                    activity.binding.flSnack.visibility = View.VISIBLE
                    activity.floatingSnackView.visibility = View.VISIBLE
                }
            } else {
                if (activity.floatingSnackShown) {
                    activity.binding.flSnack.visibility = View.GONE
                    activity.floatingSnackView.visibility = View.GONE

                    // Counts as dismissed only when the hide followed a net downward scroll. A
                    // hide at offset 0 or above leaves the flag untouched.
                    if (activity.scrollOffset > 0) {
                        activity.snackDismissed = true
                    }
                }
            }

            activity.floatingSnackShown = visible
        }

        // Builds the bottom sheet's action list. Its order fixes the index later reported as the
        // position. For a conversation from another user that has messages, the ids run 2, 5, 7,
        // 3, 4, 6. The publisher also gets 0 and, when messages exist, 1 at the front.
        private fun showShareDialog(activity: ZitiaoDetailActivity) {
            val actions = ArrayList<ShareDialog.ItemData>()
            if (activity.viewModel.conversation?.publisher?.isSelf() == true) {
                actions.add(
                    ShareDialog.ItemData(
                        R.drawable.ic_bottom_share_action_delete,
                        StringUtils.getString(R.string.base_delete),
                        0
                    )
                )

                // Re-edit is offered only to the publisher and only when messageList is non-empty.
                if (!CollectionUtils.isEmpty(activity.viewModel.conversation?.messageList)) {
                    actions.add(
                        ShareDialog.ItemData(
                            R.drawable.ic_bottom_share_action_edit,
                            StringUtils.getString(R.string.share_reedit),
                            1
                        )
                    )
                }
            }

            actions.add(
                ShareDialog.ItemData(
                    R.drawable.ic_bottom_share_action_copy_link,
                    StringUtils.getString(R.string.share_copy_link),
                    2
                )
            )

            if (!CollectionUtils.isEmpty(activity.viewModel.conversation?.messageList)) {
                actions.add(
                    ShareDialog.ItemData(
                        R.drawable.ic_bottom_share_action_create_picture,
                        StringUtils.getString(R.string.share_create_picture),
                        5
                    )
                )
            }

            // Id 7 is used both for dislike and for cancel dislike. Only the label and icon follow
            // the current disliked state.
            if (activity.viewModel.conversation?.behaviorDto?.disliked == true) {
                actions.add(
                    ShareDialog.ItemData(
                        R.drawable.ic_bottom_share_action_cancel_dislike,
                        StringUtils.getString(R.string.share_cancel_dislike),
                        7
                    )
                )
            } else {
                actions.add(
                    ShareDialog.ItemData(
                        R.drawable.ic_bottom_share_action_dislike,
                        StringUtils.getString(R.string.share_dislike),
                        7
                    )
                )
            }

            actions.add(
                ShareDialog.ItemData(
                    R.drawable.ic_bottom_share_action_report,
                    StringUtils.getString(R.string.base_report),
                    3
                )
            )

            actions.add(
                ShareDialog.ItemData(
                    R.drawable.ic_bottom_share_action_ocr_error,
                    StringUtils.getString(R.string.share_ocr_error),
                    4
                )
            )

            actions.add(
                ShareDialog.ItemData(
                    R.drawable.ic_bottom_share_action_more,
                    StringUtils.getString(R.string.base_more),
                    6
                )
            )

            // Nothing is shown while the conversation has not loaded. The first lambda acts only
            // on ids 0 and 3. The second runs when the sheet is dismissed, to report which action
            // was taken.
            activity.viewModel.conversation?.let {
                ShareManager.show(
                    it,
                    activity.viewModel.teemoFrom,
                    "2",
                    { itemId, data ->

                        if (itemId == 0) {
                            // Id 0 opens the delete dialog for this conversation alone. A
                            // confirmed delete arrives back as EventConversationDelete, which
                            // closes the page.
                            GeneralDeleteDialog.delete(
                                activity, it.id, GeneralDeleteDialog.TYPE_SINGLE
                            )
                        }

                        // Id 3 opens the report dialog with source "2" and the content-report
                        // scene.
                        if (itemId == 3) {
                            GeneralReportDialog.report(
                                activity,
                                ReportOpt().apply {
                                    conversationId = it.id
                                    source = "2"
                                    scene = TeemoConstant.REPORT_CONTENT
                                },
                                activity.supportFragmentManager
                            )
                        }
                    },
                    actions,
                    { activityInfo ->
                        onShareDismissCallback(activityInfo, actions, it, activity)
                    })
            }
        }

        // Works out the analytics item id and wish text from the ActivityInfo the share sheet
        // returns, then reports the click. The position is that item's index in actions, or
        // "void".
        private fun onShareDismissCallback(
            activityInfo: ActivityInfo,
            actions: ArrayList<ShareDialog.ItemData>,
            it: ConversationBean,
            activity: ZitiaoDetailActivity
        ) {
            if (actions != null && it != null) {
                val isDataEmpty = CollectionUtils.isEmpty(activity.viewModel.conversation?.messageList)
                val wishText: String
                val itemId: Int
                when {
                    activityInfo == null -> {
                        itemId = 6
                        wishText = "void"
                    }
                    activityInfo.type == ActivityType.TYPE_XKIT -> {
                        // A create-picture result counts as id 5 only when messages exist. With an
                        // empty messageList it falls back to 6. Both cases report status followed
                        // by task id as the wish text.
                        if (activityInfo.isXKitCreatePicture && isDataEmpty) {
                            itemId = 6
                            wishText =
                                activityInfo.getXKitTaskStatus() + activityInfo.getXKitLatestTaskId()
                        } else if (activityInfo.isXKitCreatePicture) {
                            itemId = 5
                            wishText =
                                activityInfo.getXKitTaskStatus() + activityInfo.getXKitLatestTaskId()
                        } else {
                            // Any other xkit result is reported as "more" (6) with its wish text.
                            itemId = 6
                            wishText = activityInfo.getXKitWishText()
                        }
                    }
                    else -> {
                        itemId = 6
                        wishText = "void"
                    }
                }

                // Finds the first action whose cursor equals itemId. For the publisher with
                // messages, the list is 0, 1, 2, 5, 7, 3, 4, 6, so id 5 reports "3". A missing id
                // stays "void".
                var posStr = "void"
                actions.firstOrNull { it.cursor == itemId }?.let {
                    actions.indexOf(it)
                }?.takeIf { it >= 0 }?.let { posStr = it.toString() }

                Analytics.onWidgetClick(
                    TeemoConstant.BOTTOM_ACTION_SHEET,
                    itemId.toString(),
                    "void",
                    "void",
                    "void",
                    "void",
                    posStr,
                    "1",
                    it.id.toString(),
                    it.k2Str,
                    activity.uuid,
                    activity.viewModel.teemoFrom?.from ?: "void",
                    wishText
                )
            }
        }

        // Applies the followed state to the selected flag and label of both the header and the top
        // follow buttons. Visibility is left as it is.
        private fun updateFollowState(activity: ZitiaoDetailActivity, isFollowed: Boolean) {
            activity.binding.tvFollow.isSelected = isFollowed
            activity.binding.tvTopFollow.isSelected = isFollowed
            activity.binding.tvFollow.text =
                if (isFollowed) StringUtils.getString(R.string.base_followed) else StringUtils.getString(R.string.base_follow)
            activity.binding.tvTopFollow.text =
                if (isFollowed) StringUtils.getString(R.string.base_followed) else StringUtils.getString(R.string.base_follow)
        }

        /**
         * @param conversation 对话Bean
         * @param from         来源
         */
        fun start(
            context: Context?,
            conversation: ConversationBean? = null,
            from: String? = null,
            fromId: String? = null,
            feedPosition: Int = -1,
            keyword: String? = null,
            keywordPosition: Int = -1,
            showBottomDialog: Boolean = false
        ) {
            // A null context returns without starting anything.
            context ?: return
            val intent = Intent(context, ZitiaoDetailActivity::class.java)
            // A null conversation is stored as a null extra, and initData then skips posting it
            // and relies on requestDetail alone.
            intent.putExtra("intent_extra_conversation", conversation)
            intent.putExtra("intent_extra_keyword", keyword)
            // keywordPosition is stored under the position key that initData reads into position,
            // which drives the delayed scroll.
            intent.putExtra("intent_extra_position", keywordPosition)
            intent.putExtra("intent_extra_show_bottom_dialog", showBottomDialog)
            intent.putExtra("intent_extra_from", TeemoFromBean(from, fromId, feedPosition))
            context.startActivity(intent)
        }

        fun startLocalGenerated(
            context: Context?,
            id: Long,
            showBottomDialog: Boolean,
            messageId: Long = -1,
            from: String? = null,
            fromId: String? = null,
            feedPosition: Int = -1,
            isPush: Boolean = false
        ) {
            // A null context returns without starting anything.
            context ?: return
            val intent = Intent(context, ZitiaoDetailActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, which a push entry may use.
            if (isPush) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Sends only an id plus flagIsLocalGenerate. The observer ignores beans carrying that
            // flag, so the page stays empty until requestDetail returns the full detail.
            intent.putExtra("intent_extra_conversation", ConversationBean().apply {
                this.id = id
                flagIsLocalGenerate = true
            }
            )
            intent.putExtra("intent_extra_show_bottom_dialog", showBottomDialog)
            intent.putExtra("intent_extra_show_message_id", messageId)
            // fromId is always null on this path.
            intent.putExtra("intent_extra_from", TeemoFromBean(from, null, feedPosition))
            // initData switches to AppTheme when this is true.
            intent.putExtra("intent_extra_is_push", isPush)
            context.startActivity(intent)
        }
    }

    /**
     * Makes sure the page-expose analytics event is sent at most once per activity, on the first
     * emission that is not a local placeholder.
     */
    private var hasReportedPageView = false

    override fun initListener() {
        // Each emission may carry data, a message, or both. Data drives the UI, and the message is
        // shown as a toast.
        viewModel.conversationLiveData.observe(this@ZitiaoDetailActivity) {
            val data = it.data
            if (data != null) {
                if (data.flagIsLocalGenerate) {
                    // This return also skips the message handling below, so a placeholder emission
                    // never toasts.
                    return@observe
                }

                if (!hasReportedPageView) {
                    hasReportedPageView = true
                    // feedPosition is reported as 1-based, so the default -1 is sent as "0" and 4
                    // as "5".
                    viewModel.teemoFrom?.let { teemoFrom ->
                        Analytics.reportPageExpose(
                            "1",
                            data.id.toString(),
                            teemoFrom.from,
                            teemoFrom.fromId,
                            (teemoFrom.feedPosition + 1).toString(),
                            data.k2Str,
                            uuid,
                            data.publisher?.uid?.toString() ?: "null"
                        )
                    }
                }

                // Refresh-footer emissions skip the header and list rebuild and fall through to
                // only reset the three footer-bound views.
                if (!data.isRefreshFooter) {
                    adapter.setConversation(data)
                    adapter.teemoFrom = viewModel.teemoFrom
                    // Replaces the list rows with the new messages.
                    adapter.setNewInstance(data.messages)

                    binding?.apply {
                        data.publisher?.let { publisher ->
                            ivAvatar.loadAvatar(publisher.avatar)
                            ivAvatar.setBadgeCount(publisher.winnerCount)
                            ivTopAvatar.loadAvatar(publisher.avatar)
                            ivTopAvatar.setBadgeCount(publisher.winnerCount)
                            tvName.text = publisher.nickname
                            tvTopName.text = publisher.nickname

                            // Only the first identity is shown. Without one, both identity views
                            // are hidden.
                            val identityBean =
                                if (CollectionUtils.isEmpty(publisher.identities)) null else publisher.identities!![0]
                            if (identityBean == null) {
                                ivIdentify.visibility = View.GONE
                                tvIdentify.visibility = View.GONE
                            } else {
                                ivIdentify.visibility = View.VISIBLE
                                tvIdentify.visibility = View.VISIBLE
                                tvIdentify.text = identityBean.identityDesc
                                ImageLoader.loadImage(
                                    this@ZitiaoDetailActivity,
                                    identityBean.identityIcon,
                                    ivIdentify,
                                    R.drawable.ic_user_identity
                                )
                            }
                        }

                        tvSummary.text = data.summary
                        tvSummary.visibility =
                            if (TextUtils.isEmpty(data.summary)) View.GONE else View.VISIBLE
                        TextViewStyler.applyStyle(tvSummary)
                        // createTime must be non-null here, since the !! throws otherwise.
                        tvTopTime.text = TimeFormatter.format(data.createTime!!)
                        tvTime.text = TimeFormatter.format(data.createTime!!)

                        // Starts by hiding all four channel flags, then shows original and
                        // choiceness for matching specialChannels. Rank and prerank stay hidden on
                        // this path.
                        viewSummaryTag.run {
                            if (data.viewCounts > 0) {
                                tvViewCountsFlag.visibility = View.VISIBLE
                                tvViewCountsFlag.text =
                                    StringUtils.getString(
                                        R.string.zitiao_view_counts,
                                        TimeFormatter.formatCount(data.viewCounts)
                                    )
                            } else {
                                tvViewCountsFlag.visibility = View.GONE
                            }

                            tvOriginalFlag.visibility = View.GONE
                            tvChoicenessFlag.visibility = View.GONE
                            tvRankFlag.visibility = View.GONE
                            tvPrerankFlag.visibility = View.GONE
                            // specialChannels must be non-null, since the !! throws otherwise.
                            for (t in data.specialChannels!!) {
                                val companion = ChannelBean.Companion
                                if ((companion.ID_ORIGINAL == t.id)) {
                                    tvOriginalFlag.visibility = View.VISIBLE
                                }

                                if ((companion.ID_CHOICENESS == t.id)) {
                                    tvChoicenessFlag.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    data.publisher?.let {
                        // Statuses "1" and "2" count as following. "0", "3" and any other value
                        // count as not following.
                        val following: Boolean = when (it.friendshipStatus) {
                            "0" -> {
                                false
                            }
                            "1" -> {
                                true
                            }
                            "2" -> {
                                true
                            }
                            "3" -> {
                                false
                            }
                            else -> {
                                false
                            }
                        }
                        updateFollowState(this@ZitiaoDetailActivity, following)
                        // INVISIBLE keeps the button's layout space. The buttons are shown only
                        // for another user's content that is not yet followed.
                        binding.tvFollow.visibility =
                            if (!data.publisher!!.isSelf() && !following) View.VISIBLE else View.INVISIBLE
                        binding.tvTopFollow.visibility =
                            if (!data.publisher!!.isSelf() && !following) View.VISIBLE else View.INVISIBLE

                        // A second self check compares the publisher's uid with the signed-in user
                        // id.
                        if (it.uid == UserManager.getUserId()) {
                            binding.tvFollow.visibility = View.INVISIBLE
                            binding.tvTopFollow.visibility = View.INVISIBLE
                        }
                    }

                    // Cancels any pending scroll timer, then scrolls 400 ms later so the rows just
                    // set can be laid out first.
                    if (position > 0) {
                        delayDisposable?.run {
                            if (!isDisposed) {
                                dispose()
                            }
                        }
                        delayDisposable = Observable.timer(
                            400, TimeUnit.MILLISECONDS
                        )
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe { aLong -> binding.recyclerview.scrollToPosition(position) }
                    }

                    if (showBottomDialog) {
                        showBottomDialog = false

                        // Finds the title of the message with that id (the last match wins) and
                        // opens the comment sheet targeted at it. Without a match, the title stays
                        // null.
                        if (messageId >= 0L) {
                            var title: String? = null
                            for ((id, _, title1) in data.messageList) {
                                if (id == messageId) {
                                    title = title1
                                }
                            }

                            CommentListBottomSheetDialog
                                .create(title, messageId, targetShowInputDialog = false, positionId = "")
                                .show(supportFragmentManager, "")
                        } else {
                            // No message id was given, so the general comment sheet opens with
                            // position id "7".
                            showCommentSheet(positionId = "7")
                        }
                    }
                }

                // Runs for every non-placeholder emission, including refresh-footer ones. The
                // recommend footer is fed separately from conversationListLiveData.
                footerSnackView.setData(data)
                footerChoicenessView.setData(data)
                floatingSnackView.setData(data)
            }

            val message = it.message
            if (message != null) {
                ToastUtils.show(message)
                // 2.5 s later, a shown floating bar has its flag cleared and is re-evaluated. With
                // the flag false, the check can only set it visible again and cannot hide it or
                // mark it dismissed.
                handler.postDelayed(Runnable {
                    if (floatingSnackShown) {
                        floatingSnackShown = false
                        updateSnackVisibility(this@ZitiaoDetailActivity)
                    }
                }, 2500)
            }
        }

        viewModel.conversationListLiveData.observe(this@ZitiaoDetailActivity) {
            // Receives null when initData found no channels to recommend from.
            footerRecommendView.setData(it)
        }

    }

    /**
     * Opens the comment list sheet without a target message. positionId only tags where the
     * request came from.
     */
    fun showCommentSheet(positionId: String, targetShowInputDialog: Boolean = false) {
        val dialog = CommentListBottomSheetDialog.create(
            targetShowInputDialog = targetShowInputDialog,
            positionId = positionId,
        )
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Maps snack actions to screens. The snack listener below passes only NAV_ADMIRE and
     * NAV_REPLY, both of which open the comment sheet.
     */
    private fun onSnackItemClick(actionId: String) {
        when (actionId) {
            TeemoConstant.NAV_ADMIRE -> {
                showCommentSheet(positionId = TeemoConstant.NAV_ADMIRE)
            }
            TeemoConstant.NAV_REPLY -> {
                showCommentSheet(positionId = TeemoConstant.NAV_REPLY)
            }
            TeemoConstant.NAV_EDIT -> {
                // Edit opens only once a conversation is loaded.
                viewModel.conversation?.let {
                    ZitiaoEditActivity.start(this@ZitiaoDetailActivity, it, null, true)
                }
            }
        }
    }

    override fun initData() {
        // Defaults mean no scroll (-1), no sheet (false) and no target message (-1).
        position = intent.getIntExtra("intent_extra_position", -1)
        showBottomDialog =
            intent.getBooleanExtra("intent_extra_show_bottom_dialog", false)
        messageId = intent.getLongExtra("intent_extra_show_message_id", -1L)
        // Push launches set AppTheme on this activity.
        if (intent.getBooleanExtra("intent_extra_is_push", false)) {
            setTheme(R.style.AppTheme)
        }

        viewModel.apply {
            if (!TextUtils.isEmpty("intent_extra_from")) {
                // Both start helpers always put this extra, so the cast finds a TeemoFromBean.
                teemoFrom = intent.getSerializableExtra("intent_extra_from") as TeemoFromBean
            }
            if (!TextUtils.isEmpty("intent_extra_conversation")) {
                val extraConversation =
                    intent.getSerializableExtra("intent_extra_conversation") as ConversationBean?
                if (extraConversation != null) {
                    conversation = extraConversation
                    // Shows the passed bean right away, before the detail request returns. Local
                    // placeholders pass through here too, and the observer ignores them.
                    postConversationState(data = extraConversation)
                }
            }
            // Fetches the full detail whether or not a bean was passed in.
            requestDetail()
            // Channel recommendations are requested only when the conversation has channels.
            // Otherwise the recommend footer is given null.
            if (conversation == null || CollectionUtils.isEmpty(conversation?.channels)) {
                conversationListLiveData.value = null
            } else {
                requestChannelRecommend()
            }

        }
    }

    override fun initView() {
        binding.apply {
            layoutManager = LinearLayoutManager(this@ZitiaoDetailActivity)
            recyclerview.layoutManager = layoutManager
            recyclerview.addItemDecoration(RvSpacesItemDecoration(SizeUtils.dp2px(20.0f), 0, SizeUtils.dp2px(20.0f), 0))
            recyclerview.adapter = adapter
            val itemAnimator = recyclerview.itemAnimator
            // Turning off change animations makes item updates redraw in place instead of
            // cross-fading.
            if (itemAnimator != null) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            // A null keyword leaves the adapter with no highlight.
            adapter.highlightText = intent.getStringExtra("intent_extra_keyword")

            setPadding(layoutHeader)

            toolbar.setImageRightVisibility(View.VISIBLE)

            // A 20 dp spacer is added as the first footer, before the snack bar.
            val footerPadding = View(this@ZitiaoDetailActivity)
            footerPadding.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(20.0f))
            footerSnackView = ZitiaoDetailBehaviorSnackView(this@ZitiaoDetailActivity)
            footerRecommendView = ZitiaoDetailBehaviorRecommendView(this@ZitiaoDetailActivity)
            footerChoicenessView =
                ZitiaoDetailBehaviorChoicenessView(this@ZitiaoDetailActivity)

            adapter.addFooterView(footerPadding)
            adapter.addFooterView(footerSnackView)
            adapter.addFooterView(footerRecommendView)
            adapter.addFooterView(footerChoicenessView)

            floatingSnackView = ZitiaoDetailBehaviorSnackView(this@ZitiaoDetailActivity)
            // Only the floating copy shows its divider, which separates it from the list beneath.
            floatingSnackView.binding.viewDivider.visibility = View.VISIBLE
            flSnack.addView(floatingSnackView)

            toolbar.setOnClickListenerBack { finish() }

            toolbar.setOnClickListenerRight { showShareDialog(this@ZitiaoDetailActivity) }

            // Opens the publisher's home page only when the publisher has a uid.
            tvName.setOnClickListener {
                viewModel.conversation?.run {
                    val uid = publisher?.uid
                    uid?.let {
                        UserHomePagerActivity.start(this@ZitiaoDetailActivity, publisher, null)
                    }
                }
            }

            // Opens the comment sheet with targetIdMessage 0 once the conversation id is known.
            llComment.setOnClickListener {
                viewModel.conversation?.id?.let {
                    CommentListBottomSheetDialog
                        .create(targetIdMessage = 0, positionId = TeemoConstant.POS_BOTTOM)
                        .show(supportFragmentManager, "")
                }
            }

            // Sends the current liked and disliked states along with the conversation, so the view
            // model can work out the toggle. Missing teemoFrom is replaced by an empty bean.
            llDislike.setOnClickListener {
                viewModel.conversation?.let { conversation ->
                    likeDislikeViewModel.disLike(
                        this@ZitiaoDetailActivity,
                        conversation.behaviorDto?.liked == true,
                        conversation.behaviorDto?.disliked == true,
                        conversation,
                        viewModel.teemoFrom ?: TeemoFromBean(),
                        "2"
                    )
                }
            }

            // headerHeight is captured from the first callback that arrives while it is still 0,
            // so an initial offset of 0 leaves it unset. Once the header collapses past its height
            // minus half the toolbar (e.g. 300 − 100/2 = 250 px), the follow button moves to the
            // top bar. When both buttons are INVISIBLE, neither is made visible.
            appBar.addOnOffsetChangedListener { _, verticalOffset ->
                if (viewModel.headerHeight == 0) {
                    viewModel.headerHeight = -verticalOffset
                }
                // Resets the labels and selected state from publisher.isFollowed on every offset
                // change.
                updateFollowState(
                    this@ZitiaoDetailActivity,
                    viewModel.conversation?.publisher?.isFollowed ?: false
                )
                if (abs(verticalOffset) > viewModel.headerHeight - toolbar.height / 2) {
                    if (tvTopFollow.visibility != View.INVISIBLE || tvFollow.visibility != View.INVISIBLE) {
                        tvTopFollow.visibility = View.VISIBLE
                    }
                    tvFollow.visibility = View.INVISIBLE
                } else {
                    if (tvFollow.visibility != View.INVISIBLE || tvTopFollow.visibility != View.INVISIBLE) {
                        tvFollow.visibility = View.VISIBLE
                    }
                    tvTopFollow.visibility = View.INVISIBLE
                }
            }

            recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    // Accumulates before re-evaluating, so updateSnackVisibility sees the latest
                    // net offset.
                    scrollOffset += dy
                    updateSnackVisibility(this@ZitiaoDetailActivity)
                }
            })

            // A single listener is shared by the footer and floating snack views, so both read the
            // same liked state and route to the same actions.
            val snackClickListener = object : ZitiaoDetailBehaviorSnackView.SnackClickListener {
                override fun isLiked() = viewModel.conversation?.behaviorDto?.liked == true
                override fun onLikeClicked(view: View) = onSnackItemClick(TeemoConstant.NAV_ADMIRE)
                override fun onCommentClick(view: View) = onSnackItemClick(TeemoConstant.NAV_REPLY)
            }
            footerSnackView.setOnItemClickListener(snackClickListener)
            floatingSnackView.setOnItemClickListener(snackClickListener)

            footerChoicenessView.setOnItemClickListener(object : ZitiaoDetailBehaviorChoicenessView.ChoicenessClickListener {
                // Reports a dialog click with id "7", position "0" and the first channel's id,
                // then opens that channel's feed. With no channel, it passes null data.
                override fun onMoreClick() {
                    val conversationId = viewModel.conversation?.id
                    val channelId = viewModel.conversation?.channels?.firstOrNull()?.id
                    val position = 0
                    Analytics.onWidgetClick(
                        TeemoConstant.DIALOG,
                        "7",
                        conversationId?.toString(),
                        "void",
                        "void",
                        channelId?.toString(),
                        position.toString(),
                        "3",
                        viewModel.conversation?.id.toString(),
                        viewModel.conversation?.k2Str,
                        uuid,
                        viewModel.teemoFrom?.from,
                        "void"
                    )

                    FeedListActivity.start(
                        context = this@ZitiaoDetailActivity,
                        data = viewModel.conversation?.channels?.firstOrNull()
                    )
                }

                // Opens the comment list with position id "5".
                override fun onLookAllCommentsClick() = showCommentSheet(positionId = "5")

                // A top comment's like is sent by its row's listener; the foot shows the backend's answer
                override fun onLikeStateChanged(like: Boolean, likeCount: Long) {}

                // Opens the tapped user's home page.
                override fun onUserClick(userBean: UserBean) =
                    UserHomePagerActivity.start(this@ZitiaoDetailActivity, userBean, null)
            })
            // Follows the publisher, first showing the hint dialog when FollowHelper asks for it.
            // In that case doFollow runs from the dialog's callback.
            tvFollow.setOnClickListener {
                val conversation: ConversationBean? = viewModel.conversation
                if (conversation != null && conversation.publisher != null) {
                    if (FollowHelper.needShowFollowRemind()) {
                        FollowHintDialogFragment.showHideDialog(
                            supportFragmentManager,
                            viewModel.showIntercept,
                            false
                        ) {
                            viewModel.doFollow(conversation.publisher)
                        }
                    } else {
                        viewModel.doFollow(conversation.publisher)
                    }
                }
            }

            // Same flow as tvFollow, for the copy in the top bar.
            tvTopFollow.setOnClickListener {
                val conversation: ConversationBean? = viewModel.conversation
                if (conversation != null && conversation.publisher != null) {
                    if (FollowHelper.needShowFollowRemind()) {
                        FollowHintDialogFragment.showHideDialog(
                            supportFragmentManager,
                            viewModel.showIntercept,
                            false
                        ) {
                            viewModel.doFollow(conversation.publisher)
                        }
                    } else {
                        viewModel.doFollow(conversation.publisher)
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below are live
        // only for the activity's lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Disposes a pending scroll timer so it cannot touch binding after destruction.
        delayDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        // Any feed refresh reloads the detail, with true passed to requestDetail.
        viewModel.requestDetail(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        // A conversation refresh reloads the detail the same way.
        viewModel.requestDetail(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolReeditSuccess(event: EventXtoolReeditSuccess) {
        // Reloads after 2 s, and only when the re-edited conversation is the one shown.
        viewModel.conversation?.let {
            if (it.id == event.id) {
                viewModel.requestDetail(delay = 2000L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses shared audio and the previewer video. onResume resumes only the video.
        AudioPlayerManager.getInstance().pause()
        MediaPreviewer.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        MediaPreviewer.videoView?.resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        // Closes the page when the deleted conversation is the one shown.
        viewModel.conversation?.let {
            if (it.id == event.conversationId) {
                finish()
            }
        }
    }

    /** The backend's answer to a follow of the publisher, as the header's follow buttons show it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        val publisher = viewModel.conversation?.publisher ?: return
        // Only labels and selected state change. Button visibility is left to the observer and the
        // app bar listener.
        if (publisher.uid == event.targetUid) updateFollowState(this, publisher.isFollowed)
    }

    /**
     * Patches the shared conversation bean in place with the event's counts and flags, creating a
     * BehaviorBean if it has none, then redraws both snack views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        (viewModel.conversation)?.let {
            if (it.id == event.conversationId) {
                it.mSpeLikeCount = event.likeCount
                it.mSpeDislikeCount = event.dislikeCount
                if (it.behaviorDto == null) {
                    it.behaviorDto = BehaviorBean()
                }
                it.behaviorDto?.apply {
                    liked = event.liked
                    disliked = event.disliked
                }
                floatingSnackView.setData(it)
                footerSnackView.setData(it)
            }
        }
    }

    /**
     * Reports stay time, the dismissed flag and reading stats for the shown conversation. It sends
     * nothing unless both teemoFrom and the conversation are set.
     */
    override fun onStop() {
        super.onStop()
        viewModel.teemoFrom?.let {
            viewModel.conversation?.let { conversation ->
                Analytics.reportPageStay(
                    "1",
                    conversation.id.toString(),
                    it.from,
                    it.fromId,
                    stayDuration.toString(),
                    snackDismissed.toString(),
                    conversation.k2Str,
                    uuid,
                    viewModel.getReadStats(adapter.contentIndex).sentenceNum,
                    viewModel.getReadStats(adapter.contentIndex).chatCharNum,
                    viewModel.getReadStats(adapter.contentIndex).summaryCharNum,
                    if (viewModel.getReadStats(adapter.contentIndex).isInteracted) "1" else "0",
                    conversation.publisher?.uid?.toString() ?: "null"
                )
            }
        }
    }


}
