/*
 * Shows a paged list of conversation items, loaded through the shared ProfileViewModel, for either
 * the user given in the arguments or the current user, and keeps that list in step with app-wide
 * events. initView reads the arguments and wires up the RecyclerView, load-more and exposure
 * tracking. initListener starts the first load, and initData applies each marksState update to the
 * adapter's list, empty, error and load-more states. EventBus registration runs from onCreate to
 * onDestroy so that refresh, delete and like events reach the list. Exposure reports are sent
 * again whenever the fragment becomes visible.
 */
package com.renvozo.manhattan.ui.user.profile

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentProfileListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView

/**
 * 个人主页子页面，is_guest 为 true 时展示 user_id 对应用户的列表，否则展示当前用户的列表
 */
class ProfileMarksFragment : BaseVMFragment<FragmentProfileListBinding>(R.layout.fragment_profile_list) {

    /**
     * The three view models come from Koin's sharedViewModel, so they are scoped to the host
     * activity and their state is shared with sibling fragments of that activity.
     */
    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val likeDislikeViewModel: GeneralLikeDislikeViewModel by sharedViewModel()

    private val zitiaoViewModel: ZitiaoDetailsViewModel by sharedViewModel()

    /**
     * Created on first access, which is in initView; the same instance then serves the observer,
     * the scroll callbacks and every event handler.
     */
    private val adapter by lazy {
        BaseSrpAdapter(
            zitiaoViewModel,
            likeDislikeViewModel,
            "404",
            null,
            null,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        )
    }

    /**
     * Created in initView; loadData resets it so that exposure tracking starts over after every
     * full reload.
     */
    private var visibleListener: RvVisibleListener? = null

    /**
     * Only read when isGuest is true; otherwise each request uses UserManager.getUserId() at the
     * moment of the call.
     */
    private var userId: Long = 0

    private var isGuest: Boolean = false

    /**
     * Starts the first full load; results come back through the marksState observer set up in
     * initData.
     */
    override fun initListener() {
        loadData()
    }

    override fun initData() {
        // One state can carry several fields, and they are applied in this order, so a later
        // branch overrides an earlier one: a state with both items and errorMsg ends with an empty
        // list and the error view.
        profileViewModel.marksState.observe(viewLifecycleOwner) {
            it.items?.let { items ->
                adapter.setNewInstance(items.toMutableList())
            }
            if (it.hasMore != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(),
                        binding.recyclerview,
                        resources.getString(R.string.profile_be_marked_empty),
                        showIcon = true,
                        ratio = 0.1F
                    )
                )
            }
            if (it.errorMsg != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(requireContext(), binding.recyclerview, retryListener = object :
                            EmptyViewHelper.RetryListener {
                            // Shows the loading view before reloading, so the error view is
                            // replaced until the next state arrives.
                            override fun retry() {
                                adapter.setEmptyView(
                                    EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview, 0.1f)
                                )
                                loadData()
                            }
                        }, ratio = 0.1F)
                )
            }
            // extraItems holds an appended page; completing load-more lets the next page be
            // requested on further scrolling.
            it.extraItems?.let { items ->
                adapter.addData(items)
                adapter.loadMoreModule.loadMoreComplete()
            }
            it.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // A non-null message puts the load-more footer into its failed state.
            it.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * Full reload: this passes true as the second argument, while the load-more listener passes
     * false for later pages.
     */
    private fun loadData() {
        visibleListener?.reset()
        profileViewModel.getMarksList(if (isGuest) userId else UserManager.getUserId(),
            true, false)
    }

    override fun initView() {
        // Falls back to the current user's id when there are no arguments or user_id is absent.
        userId = arguments?.getLong("user_id", UserManager.getUserId()) ?: UserManager.getUserId()
        isGuest = arguments?.getBoolean("is_guest", false) ?: false
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        adapter.setEmptyView(
            EmptyViewHelper.createLoadingView(
                adapter.context,
                binding.recyclerview
            )
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // With this set to false, load-more is not triggered while the first page does not fill
        // the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            profileViewModel.getMarksList(if (isGuest) userId else UserManager.getUserId(), false, false)
        }
        visibleListener = RvVisibleListener()
        visibleListener?.attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
            override fun onItemVisible(position: Int) {
                // Adapter positions include header rows, so subtracting headerLayoutCount gives
                // the index into adapter.data; for example, position 3 with one header maps to
                // data[2] and is reported with rank "3".
                val pos = position - adapter.headerLayoutCount
                if (pos >= 0 && adapter.data.size > 0 && pos < adapter.data.size) {
                    val bean = adapter.data[pos] as ConversationBean?
                    //仅上报 itemType 为 0 的条目
                    if (bean?.itemType != 0) return
                    bean?.let {
                        // An ocrStatus of 1 with non-empty originalScreenshots gives "1"; a status
                        // of 0 or 2, a status of 1 without screenshots, or any other value keeps
                        // "2".
                        var state = "2"
                        when (bean.ocrStatus) {
                            0 -> {
                                state = "2"
                            }
                            2 -> {
                                state = "2"
                            }
                            1 -> {
                                state = if (!CollectionUtils.isEmpty(bean.originalScreenshots)) "1" else "2"
                            }
                        }
                        val from = TeemoFromBean("103", null)
                        Analytics.trackExposure(
                            "1",
                            bean.id.toString(),
                            state,
                            from.from,
                            from.fromId,
                            "${pos + 1}",
                            bean.k2Str
                        )
                        adapter.increaseViewCount(it)
                    }
                }
            }

            override fun onItemInvisible(position: Int) {
            }

        })
    }

    /**
     * Registration lasts for the fragment's whole lifetime, not only while its view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both refresh events trigger a full reload through loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        // Scans for the first item whose id matches; break stops the loop right after removeAt, so
        // no index shifted by the removal is read.
        for (index in 0 until adapter.data.size) {
            val bean = adapter.data[index]
            if (bean.id == event.conversationId) {
                adapter.removeAt(index)
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(
                        EmptyViewHelper.createEmptyView(
                            requireContext(),
                            binding.recyclerview,
                            resources.getString(R.string.profile_work_empty),
                            showIcon = true,
                            ratio = 0.1F
                        )
                    )
                }
                // Lowers the cached feedCount by one and republishes the count labels, passing 0
                // as the third value.
                val user = profileViewModel.getUser()!!
                user.feedCount -= 1
                profileViewModel.updateCountLabels(
                    user.feedCount.toInt(),
                    user.likeCount.toInt(),
                    0
                )
                break
            }
        }
    }

    /**
     * ConversationUpdater applies the like change to the adapter's matching items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        ConversationUpdater.updateLike(
            adapter,
            event
        )
    }

    /**
     * When the fragment is shown again through hide/show, the items on screen are reported again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // The hidden check keeps a fragment that resumes while hidden from reporting exposures.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    companion object
}
