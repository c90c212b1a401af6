/*
 * Shows a user's liked conversations in a paged RecyclerView fed by the activity-shared
 * ProfileViewModel. initView reads the arguments and wires up the adapter, load-more and exposure
 * tracking. initListener asks for the first page, and initData turns each non-null field of
 * likesState into list content, an empty or error view, or a load-more status. EventBus events,
 * registered from onCreate to onDestroy, reload the list or update likes in place. onResume and
 * onHiddenChanged report again the items already on screen.
 */
package com.renvozo.manhattan.ui.user.profile

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentProfileListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.adapter.ConversationUpdater
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.blankj.utilcode.util.CollectionUtils

class ProfileLikesFragment :
    BaseVMFragment<FragmentProfileListBinding>(R.layout.fragment_profile_list) {

    companion object

    /**
     * Only used when isGuest is true; otherwise every request uses the logged-in id from
     * UserManager.
     */
    private var userId = 0L

    private var visibleListener: RvVisibleListener? = null

    private var isGuest = false

    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private val likeDislikeViewModel: GeneralLikeDislikeViewModel by sharedViewModel()

    private val zitiaoDetailsViewModel: ZitiaoDetailsViewModel by sharedViewModel()

    private val adapter: BaseSrpAdapter by lazy {
        BaseSrpAdapter(
            zitiaoDetailsViewModel,
            likeDislikeViewModel,
            "402",
            null,
            null,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        )
    }

    override fun initListener() {
        refreshList()
    }

    override fun initData() {
        // Each field is checked on its own, so one state can apply several branches in this order.
        // For example, a state with both items and errorMsg first sets the list, then clears it
        // and shows the error view.
        profileViewModel.likesState.observe(viewLifecycleOwner) {
            it.items?.let { list -> adapter.setNewInstance(list as MutableList<ConversationBean>) }

            // Any non-null hasMore, whatever its value, clears the data and shows the empty text.
            it.hasMore?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(),
                        binding.recyclerview,
                        resources.getString(R.string.profile_like_empty),
                        true,
                        0.1f
                    )
                )
            }
            it.errorMsg?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        requireContext(),
                        binding.recyclerview,
                        object : EmptyViewHelper.RetryListener {
                            // The loading view replaces the error view before the request is sent,
                            // so it stays on screen until the next state arrives.
                            override fun retry() {
                                adapter.setEmptyView(
                                    EmptyViewHelper.createLoadingView(
                                        requireContext(),
                                        binding.recyclerview,
                                        0.1f
                                    )
                                )
                                refreshList()
                            }
                        },
                        0.1f
                    )
                )
            }
            // An appended page; loadMoreComplete lets the load-more module fire again when the
            // user reaches the end.
            it.extraItems?.let { list ->
                adapter.addData(list)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // A non-null isRefresh ends paging, so onLoadMore is not called again until the module
            // is reset.
            it.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // A non-null message puts the footer into its failed state instead of requesting the
            // next page.
            it.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * The visibility tracker is reset so items are reported again after reloading. This reads
     * userId and isGuest, so initView must have set them before this runs.
     */
    private fun refreshList() {
        visibleListener?.reset()
        profileViewModel.getLikesList(
            if (isGuest) userId else UserManager.getUserId(),
            true,
            false
        )
    }


    override fun initView() {
        // Falls back to the logged-in id when there are no arguments or the key is missing.
        userId =
            arguments?.getLong("user_id", UserManager.getUserId()) ?: UserManager.getUserId()
        // The null check comes first because requireArguments throws when there are no arguments.
        isGuest = arguments != null && requireArguments().getBoolean("is_guest", false)

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@ProfileLikesFragment.context)
            adapter = this@ProfileLikesFragment.adapter
        }

        adapter.apply {
            setEmptyView(
                EmptyViewHelper.createLoadingView(
                    context,
                    binding.recyclerview,
                    0.1f
                )
            )
            loadMoreModule.loadMoreView = LoadMoreView()
            // With this off, a first page too short to fill the screen does not trigger a
            // load-more request.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Same id choice as refreshList, but the second argument is false, marking
                    // this as a next-page request.
                    profileViewModel.getLikesList(
                        if (isGuest) userId else UserManager.getUserId(),
                        false,
                        false
                    )
                }
            })
        }

        visibleListener = RvVisibleListener().also {
            it.attach(
                binding.recyclerview,
                object : RvVisibleListener.VisibleCallback {
                    override fun onItemVisible(position: Int) {
                        // position counts header views; subtracting headerLayoutCount gives the
                        // data index. With one header, position 3 maps to data index 2 and is
                        // reported as rank 3.
                        if (position - adapter.headerLayoutCount < 0
                            || adapter.data.size <= 0
                            || position - adapter.headerLayoutCount >= adapter.data.size
                        ) {
                            return
                        }
                        val zitiaoItem =
                            adapter.data[position - adapter.headerLayoutCount]
                        // Only items of type 0 are tracked.
                        if (zitiaoItem != null && zitiaoItem.itemType == 0) {
                            val ocrStatus = zitiaoItem.ocrStatus
                            // This is true only when ocrStatus equals OCR_STATUS_SCREENSHOT_FIRST.
                            val isOCRSuccess =
                                ocrStatus != ConversationBean.OCR_STATUS_OCR_FISRT
                                        && ocrStatus != ConversationBean.OCR_STATUS_OCR_ONLY
                                        && ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST
                            val fromBean = TeemoFromBean("103", null)
                            // "1" only when OCR succeeded and the item has screenshots
                            Analytics.trackExposure(
                                "1",
                                zitiaoItem.id.toString(),
                                if (isOCRSuccess && !CollectionUtils.isEmpty(zitiaoItem.originalScreenshots)) "1" else "2",
                                fromBean.from,
                                fromBean.fromId,
                                (position - adapter.headerLayoutCount + 1).toString(),
                                zitiaoItem.k2Str
                            )
                            // Called after each exposure report, once per visibility callback for
                            // the item.
                            adapter.increaseViewCount(zitiaoItem)
                        }
                    }

                    override fun onItemInvisible(position: Int) {}

                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscription lasts for the fragment's
        // whole life, not just its view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        // A conversation refresh reloads from the first page.
        refreshList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // Hands the adapter to ConversationUpdater so the like change is applied to loaded items
        // without a reload.
        ConversationUpdater.updateLike(adapter, event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, the items on screen are reported once more.
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // The hidden check stops reporting when the fragment resumes while hidden behind another
        // one.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        // A feed refresh also reloads from the first page.
        refreshList()
    }
}
