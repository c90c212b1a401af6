/*
 * Shows a refreshable, paged list of users for one visited uid, either the follow list (when the
 * start pager argument is 100) or the fans list (any other value). newInstance packs the options
 * into arguments, initView reads them back and builds the adapter and refresh controls, initData
 * observes the matching LiveData, and initListener starts the first fetch. Both view models come
 * from the hosting activity through Koin's sharedViewModel, so sibling fragments in that activity
 * see the same state. Follow and unfollow events from EventBus patch the friendship status of rows
 * already shown.
 */
package com.renvozo.manhattan.ui.user

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseUserListAdapter
import com.renvozo.manhattan.databinding.FragmentUserFollowFansListPagerBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.ui.common.vm.GeneralFollowFansListViewModel
import com.renvozo.manhattan.ui.common.vm.GeneralFollowUnFollowViewModel
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import app.locale.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FollowFansListPagerFragment :
    BaseVMFragment<FragmentUserFollowFansListPagerBinding>(R.layout.fragment_user_follow_fans_list_pager) {

    companion object {
        private val TAG = FollowFansListPagerFragment::class.java.simpleName

        /**
         * Builds the fragment with its options stored in arguments, so they can be read again from
         * the Bundle when the fragment is recreated. The keys must match the ones read in
         * initView.
         */
        fun newInstance(
            startPager: Int,
            visitUid: Long,
            enableRefresh: Boolean = true,
            enableFollowButton: Boolean = true,
            onlySelectMode: Boolean = false
        ): FollowFansListPagerFragment {
            val bundle = Bundle()
            bundle.putInt("intent_start_pager", startPager)
            bundle.putLong("intent_visit_uid", visitUid)
            bundle.putBoolean("intent_enable_refresh", enableRefresh)
            bundle.putBoolean("intent_enable_follow_button", enableFollowButton)
            bundle.putBoolean("intent_only_select_mode", onlySelectMode)
            return FollowFansListPagerFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Holds 100 for the follow list, any other value for the fans list. It stays 0 until initView
     * reads the arguments.
     */
    private var startPager = 0
    private var visitUid = 0L
    private var onlySelectMode = false

    /**
     * Set by the host to receive the user from a plain row tap. While it is null, taps on a row do
     * nothing beyond the child-view handling.
     */
    var itemClickListener: OnUserSelectListener? = null

    /**
     * 取关、关注VM
     */
    private val unFollowViewModel: GeneralFollowUnFollowViewModel by sharedViewModel()

    /**
     * 粉丝、关注列表VM
     */
    private val followFansViewModel: GeneralFollowFansListViewModel by sharedViewModel()


    /**
     * Created in initView, so initData, the EventBus handlers and requestFollowFansList must not
     * touch it before initView has run.
     */
    private lateinit var adapter: BaseUserListAdapter

    private var enableRefresh = true
    private var enableFollowButton = true

    /**
     * Chooses the LiveData from startPager, so it must run after initView has read the arguments.
     * Otherwise startPager is still 0 and the fans list is observed. The two branches differ only
     * in the LiveData they observe and the fetch their retry calls.
     */
    override fun initData() {
        if (startPager == 100) {
            followFansViewModel.followListState.observe(viewLifecycleOwner, Observer {
                // One state object can carry several non-null fields. Each field is handled in the
                // order written, so a state holding both items and extraItems first replaces the
                // list and then appends to it.
                it.run {
                    items?.let {
                        binding.refreshLayout.finishRefresh()
                        // Replacing the adapter's list and ending the pull-to-refresh spinner
                        // together covers the first load and a manual refresh alike.
                        adapter.setNewInstance(it as MutableList<UserBean>)
                    }
                    hasMore?.let {
                        binding.refreshLayout.finishRefresh()
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewHelper.createEmptyView(
                                requireContext(),
                                recyclerView = binding.recyclerview
                            ))
                    }
                    errorMsg?.let {
                        binding.refreshLayout.finishRefresh()
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewHelper.createErrorView(
                                requireContext(),
                                recyclerView = binding.recyclerview,
                                object : EmptyViewHelper.RetryListener {
                                    // Shows the loading view before refetching with refresh set to
                                    // true, so the error view does not stay visible while the
                                    // request runs.
                                    override fun retry() {
                                        adapter.setEmptyView(
                                            EmptyViewHelper.createLoadingView(
                                                requireContext(),
                                                recyclerView = binding.recyclerview
                                            ))
                                        followFansViewModel.followList(visitUid, true)
                                    }
                                }))
                    }
                    // Appends a page fetched by the load-more listener and marks that load as
                    // done, so scrolling to the end can trigger the next page.
                    extraItems?.let {
                        adapter.addData(it)
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    isRefresh?.let {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    message?.let {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
        } else {
            followFansViewModel.fansListState.observe(viewLifecycleOwner, Observer {
                it.run {
                    items?.let {
                        binding.refreshLayout.finishRefresh()
                        adapter.setNewInstance(it as MutableList<UserBean>)
                    }
                    hasMore?.let {
                        binding.refreshLayout.finishRefresh()
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewHelper.createEmptyView(
                                requireContext(),
                                recyclerView = binding.recyclerview
                            ))
                    }
                    errorMsg?.let {
                        binding.refreshLayout.finishRefresh()
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewHelper.createErrorView(
                                requireContext(),
                                recyclerView = binding.recyclerview,
                                object : EmptyViewHelper.RetryListener {
                                    override fun retry() {
                                        adapter.setEmptyView(
                                            EmptyViewHelper.createLoadingView(
                                                requireContext(),
                                                recyclerView = binding.recyclerview
                                            ))
                                        followFansViewModel.fansList(visitUid, true)
                                    }
                                }))
                    }
                    extraItems?.let {
                        adapter.addData(it)
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    isRefresh?.let {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    message?.let {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })

        }
    }

    /**
     * Reads every option from the required arguments, wires pull-to-refresh, row clicks and
     * paging, and shows a loading view until the first state arrives.
     */
    override fun initView() {
        startPager = requireArguments().getInt("intent_start_pager")
        visitUid = requireArguments().getLong("intent_visit_uid")
        enableRefresh = requireArguments().getBoolean("intent_enable_refresh")
        enableFollowButton = requireArguments().getBoolean("intent_enable_follow_button")
        onlySelectMode = requireArguments().getBoolean("intent_only_select_mode")

        binding.refreshLayout.setEnableRefresh(enableRefresh)
        binding.refreshLayout.setOnRefreshListener {
            // Without the permission no request is sent. finishRefresh(1000) stops the spinner
            // after a 1000 ms delay, so the pull still looks answered.
            if (PermissionChecker.isGranted()) {
                requestFollowFansList()
            } else {
                (it as SmartRefreshLayout).finishRefresh(1000)
            }
        }
        binding.header.setColorSchemeResources(R.color.basic_violet)
        binding.header.setProgressBackgroundColorSchemeResource(R.color.white100)

        adapter = BaseUserListAdapter(enableFollowButton, onlySelectMode)
        // The adapter parameter in this lambda shadows the field, and getItem(position) is cast to
        // UserBean, so every row must hold a UserBean.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as UserBean

            when (view.id) {
                R.id.iv_avatar, R.id.rl_nick_des -> {
                    UserHomePagerActivity.start(requireContext(), item, null)
                }
                R.id.tv_follow_status -> {
                    // Follow and unfollow run only once login is confirmed. Status "0" or "3"
                    // sends follow and "1" or "2" sends unfollow, while any other value sends
                    // nothing. The row itself is not changed here; it updates when an
                    // EventUserFollow or EventUserUnFollow event arrives.
                    ConfigConstants.checkLogin(requireContext(), object : ConfigConstants.LoginCallback() {
                        override fun isLogined() {
                            when (item.friendshipStatus) {
                                "0", "3" -> {
                                    unFollowViewModel.follow((adapter.getItem(position) as UserBean).uid)
                                }
                                "1", "2" -> {
                                    unFollowViewModel.unfollow((adapter.getItem(position) as UserBean).uid)
                                }
                            }
                        }
                    })
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, i ->
            itemClickListener?.onUserSelected(adapter.getItem(i) as UserBean)
        }

        // The decoration spacing is given in pixels, converted from 22 dp by DensityUtils, for the
        // first and third arguments.
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        // addItemDecoration
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                DensityUtils.dp2px(22.0f),
                0,
                DensityUtils.dp2px(22.0f),
                0
            )
        )
        // bindAdapter
        binding.recyclerview.adapter = adapter

        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Passes false as the second argument, as opposed to the true used by refresh and retry.
        // The matching state comes back as extraItems or one of the load-more end or failure
        // signals.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (startPager == 100) {
                followFansViewModel.followList(visitUid, false)
            } else {
                followFansViewModel.fansList(visitUid, false)
            }
        }

        // Stays visible until the observer in initData either replaces the list or sets an empty
        // or error view.
        adapter.setEmptyView( EmptyViewHelper.createLoadingView(context, recyclerView = binding.recyclerview))
    }

    /**
     * Starts the first load with refresh set to true, using the startPager read in initView.
     */
    override fun initListener() {
        requestFollowFansList()
    }

    /**
     * Also public, so a host can force a reload. It calls the same view model method as
     * pull-to-refresh and relies on the observer in initData to show the result.
     */
    fun requestFollowFansList() {
        if (startPager == 100) {
            followFansViewModel.followList(visitUid, true)
        } else {
            followFansViewModel.fansList(visitUid, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, which spans the whole fragment rather
        // than only its view. Events can therefore arrive while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the adapter can be changed directly.
     * It updates the row whose uid matches event.targetUid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        adapter.updateFriendshipStatus(event.targetUid, event.friendshipStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(event: EventUserUnFollow) {
        adapter.updateFriendshipStatus(event.targetUid, event.friendshipStatus)
    }


    /**
     * Lets a host receive the tapped user. It is used together with onlySelectMode, where rows are
     * meant for picking users.
     */
    interface OnUserSelectListener {

        fun onUserSelected(user: UserBean)

    }
}
