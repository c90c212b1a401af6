/*
 * Shows one channel's feed of conversations. It reads a ChannelBean from the intent, fills the
 * header with its label, description and image, and lists conversations that MainVariousViewModel
 * loads by the channel's tags under the TYPE_CHANNEL key. Pull-to-refresh, the error view's retry,
 * both EventBus refresh events and deleting the last item all call loadChannel for the first page,
 * while load-more asks for later pages. Every result comes back through the uiStates observer,
 * which ends the refresh or load-more state and sets data, an empty view or an error view.
 * Scrolling the app bar fades the top bar in, and items that become visible are sent to
 * Analytics.trackExposure.
 */
package com.renvozo.manhattan.ui.channel

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.ActivityChannelDetailBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.community.MainVariousViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.dialog.DetailContentDialog
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener

import com.renvozo.manhattan.adapter.ConversationUpdater
import app.download.permission.ImageLoader
import com.renvozo.manhattan.libcore.base.PageInfo
import com.renvozo.manhattan.libcore.base.Analytics
import app.statusbar.StatusBarUtils
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.abs

class ChannelDetailActivity : BaseVMActivity<ActivityChannelDetailBinding>(R.layout.activity_channel_detail) {
    companion object {
        /**
         * This key is used both to request pages from getList and to pick this screen's entry out
         * of the uiStates map, so the two uses must stay the same.
         */
        private const val TYPE_CHANNEL = "type_channel"
        private const val INTENT_EXTRA_CHANNEL = "intent_extra_channel"
    }

    val mainViewModel by viewModel<MainVariousViewModel>()
    private val likeDislikeViewModel by viewModel<GeneralLikeDislikeViewModel>()
    private val detailsViewModel by viewModel<ZitiaoDetailsViewModel>()

    /**
     * This is null when the intent has no channel extra. In that case loadChannel only ends the
     * refresh, and load-more does nothing.
     */
    private var channel: ChannelBean? = null
    /**
     * The uiStates observer and the event handlers read this field, so they rely on initView
     * having assigned it first.
     */
    private lateinit var adapter: BaseSrpAdapter
    private var visibleListener: RvVisibleListener? = null

    override fun getPageInfo(): PageInfo? {
        return PageInfo("channel_page", null)
    }

    override fun initListener() {
        // The observer checks each field of the state separately and in this order, so one state
        // can run several branches, and a later branch overrides the list set by an earlier one.
        mainViewModel.uiStates.observe(this, Observer {
            // States stored under other keys of the shared map are ignored.
            val state = it[TYPE_CHANNEL] ?: return@Observer
            state.items?.let {
                binding.smartRefreshLayout.finishRefresh()
                adapter.setNewInstance(it as MutableList<ConversationBean>)
            }
            // Any non-null hasMore clears the list and shows the empty view, this time with its
            // icon.
            if (state.hasMore != null) {
                binding.smartRefreshLayout.finishRefresh()
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        this, binding.recyclerview, showIcon = true, ratio = 0.3f
                    )
                )
            }
            if (state.errorMsg != null) {
                binding.smartRefreshLayout.finishRefresh()
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                        EmptyViewHelper.createErrorView(
                                this,
                                binding.recyclerview,
                                { loadChannel() },
                                0.3f
                        )
                )

            }
            state.extraItems?.let {
                // Later pages are appended, not swapped in, and the load-more footer goes back to
                // idle.
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            if (state.isRefresh != null) {
                adapter.loadMoreModule.loadMoreEnd()
            }
            if (state.message != null) {
                // A non-null message marks the load-more as failed, so the footer lets the user
                // try again.
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun loadChannel() {
        // Resets visibility tracking before the list is replaced, so the new first page can report
        // exposures again.
        visibleListener?.reset()
        // The true flag requests the first page. Nothing is requested when the channel or its tags
        // are missing, and any running refresh is ended.
        mainViewModel.getList(TYPE_CHANNEL, channel?.tags ?: run {
            binding.smartRefreshLayout.finishRefresh()
            return
        }, true)
    }

    override fun initData() {
        loadChannel()
    }

    override fun initView() {
        // A missing extra casts to null rather than failing, and the header then shows empty text.
        channel = intent.getSerializableExtra(INTENT_EXTRA_CHANNEL) as ChannelBean?
        binding.topActionBar.setTitleText(channel?.label)
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener { finish() })

        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)

        binding.tvChannelName.text = channel?.label
        binding.tvChannelDes.text = channel?.desc
        ImageLoader.loadRoundImage(
            this, channel?.url, SizeUtils.dp2px(15f),
            binding.thumbnail, R.drawable.ic_discover_banner_placeholder
        )

        // The same "203" value is passed to trackExposure below.
        adapter = BaseSrpAdapter(
            detailsViewModel, likeDislikeViewModel, "203", null, null,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false requests the next page instead of the first one.
            channel?.tags?.let { mainViewModel.getList(TYPE_CHANNEL, it, false) }
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = adapter
        // This empty view has no icon and is shown until the first state arrives.
        adapter.setEmptyView(
            EmptyViewHelper.createEmptyView(
                this, binding.recyclerview, ratio = 0.3f
            )
        )
        binding.smartRefreshLayout.setOnRefreshListener {
            loadChannel()
        }

        visibleListener = RvVisibleListener().apply {
            attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
                override fun onItemVisible(position: Int) {
                    // The adapter position includes header rows, so the header count is subtracted
                    // to get the data index. For example, with one header, position 3 becomes
                    // index 2 and is reported as rank 3. Positions outside the data are skipped.
                    if (position - adapter.headerLayoutCount < 0 ||
                        adapter.data.size <= 0 ||
                        position - adapter.headerLayoutCount >= adapter.data.size
                    ) return
                    val item =
                        adapter.data[position - adapter.headerLayoutCount]
                    // A null item also returns here, so only items of type 0 are tracked.
                    if (item?.itemType != 0) return
                    // 仅 OCR 状态为 1 且有原图时上报 "1"
                    val awsResult = when (item.ocrStatus) {
                        0, 2 -> "2"
                        1 -> "1"
                        else -> "2"
                    }
                    // For example, ocrStatus 1 with screenshots gives "1", ocrStatus 1 with an
                    // empty list gives "2", and ocrStatus 0, 2 or anything else gives "2".
                    val finalResult =
                        if (awsResult == "1" && !CollectionUtils.isEmpty(item.originalScreenshots)) {
                            "1"
                        } else {
                            "2"
                        }
                    Analytics.trackExposure(
                        "1",
                        item.id.toString(),
                        finalResult,
                        "203",
                        mainViewModel.topic.value?.id?.toString(),
                        (position - adapter.headerLayoutCount + 1).toString(),
                        item.k2Str
                    )
                    // Each visible event also increases the item's view count through the adapter.
                    adapter.increaseViewCount(item)
                }

                override fun onItemInvisible(position: Int) {}
            })
        }

        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //上下滚动距离范围
            val mAlpha2 =
                appBarLayout.height * 0.5f
            var mAlpha1: Float
            mAlpha1 =
                if (abs(verticalOffset) > mAlpha2) 1f else abs(verticalOffset) / mAlpha2 //目标范围是 0到1

            //背景渐变
            val color = ArgbEvaluatorHolder.eval(
                mAlpha1,
                ColorUtils.getColor(R.color.white100),
                ColorUtils.getColor(R.color.black100)
            )
            val alpha = mAlpha1.toDouble()

            //状态栏
            if (alpha > 0.3) {
                setupWindow()
            } else {
                StatusBarUtils.setDarkStatusBar(window)
            }
            binding.topActionBar.run {
                setBackTint(if (alpha > 0.3) R.color.black100 else R.color.white100)
                setTitleVisibility(if (alpha < 0.3) View.INVISIBLE else View.VISIBLE)
                setTextRightColor(color)
                setTitleTextColor(color)
                setBackgroundAlpha(mAlpha1)
                setBottomLineAlpha(mAlpha1)
            }
        })

        binding.tvChannelDes.setOnClickListener {
            // The dialog text comes from the view model's topic, not from the channel. Taps do
            // nothing while the topic is null, and an empty topicDes falls back to the topic_desc
            // string.
            mainViewModel.topic.value?.let { topic ->
                DetailContentDialog.newInstance(
                    StringUtils.getString(R.string.topic_detail),
                    if (TextUtils.isEmpty(topic.topicDes)) StringUtils.getString(R.string.topic_desc) else topic.topicDes
                ).show(
                    supportFragmentManager,
                    ""
                )
            }
        }
    }

    /*==================================event======================================*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here is paired with unregistering in onDestroy, so the handlers only run
        // while the activity exists. They all run on the main thread because they touch the
        // adapter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        loadChannel()
    }

    /**
     * 删除指定帖子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        ConversationUpdater.delete(adapter, event)
        // When a delete leaves the list empty, the first page is reloaded instead of leaving a
        // blank list.
        if (CollectionUtils.isEmpty(adapter.data)) {
            loadChannel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        ConversationUpdater.updateLike(adapter, event)
    }

    override fun onResume() {
        super.onResume()
        // Visible items are reported again on each resume, so returning to this screen counts
        // exposures again.
        visibleListener?.notifyVisibleItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        loadChannel()
    }
}
