/*
 * Shows one user's follow list or fans list in a paged, pull-to-refresh list, picking which list
 * by the type argument: 100 selects the follow list and any other value the fans list. loadData
 * asks a shared view model for the first page. observeData routes each emitted state to the
 * adapter and the refresh layout. initView wires up row clicks, paging and pull-to-refresh. Follow
 * and unfollow events from the EventBus patch friendship status into existing rows. The handlers
 * and observers all assume initView has already assigned adapter.
 */
package com.renvozo.manhattan.kt.ui.user

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import app.locale.DensityUtils
import com.renvozo.manhattan.R
import app.clipboard.ToastUtils as ToastUtils
import com.renvozo.manhattan.databinding.FragmentUserFollowFansListPagerBinding
import com.renvozo.manhattan.kt.event.EventUserFollow
import com.renvozo.manhattan.kt.event.EventUserUnFollow
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration
import com.renvozo.manhattan.kt.vm.FriendShipFollowFansListViewModel
import com.renvozo.manhattan.kt.vm.FriendShipFollowUnFollowViewModel
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.account.AccountUtils
import com.renvozo.manhattan.ui.adapter.BasicUserRowListAdapter
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The layout resource goes to BaseVMFragment, which supplies the binding type and the loadData,
 * observeData and initView hooks this class fills in.
 */
class FollowFansListPagerFragment :
    BaseVMFragment<FragmentUserFollowFansListPagerBinding>(R.layout.fragment_user_follow_fans_list_pager) {

    companion object {
        /**
         * type and userId go into the arguments, so a page the framework re-creates reads the same
         * list back.
         */
        fun newInstance(type: Int, userId: Long): FollowFansListPagerFragment {
            // The bundle keys here must match the ones the lazy type and userId properties read
            // back.
            val bundle = Bundle()
            bundle.putInt("intent_start_pager", type)
            bundle.putLong("intent_visit_uid", userId)
            return FollowFansListPagerFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Lazy, so the arguments are read only when first used, which is after newInstance has set
     * them.
     */
    private val type: Int by lazy { requireArguments().getInt("intent_start_pager") }

    private val userId: Long by lazy { requireArguments().getLong("intent_visit_uid") }

    /**
     * sharedViewModel scopes this to the host activity, so every page in the pager shares one
     * instance of each view model.
     */
    private val unFollowViewModel : FriendShipFollowUnFollowViewModel by sharedViewModel()

    /**
     * Both list types live in this single shared instance, so each page observes only the LiveData
     * matching its own type.
     */
    private val followFansViewModel : FriendShipFollowFansListViewModel by sharedViewModel()

    private lateinit var adapter: BasicUserRowListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, the fragment's lifetime rather than its
        // view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode runs the adapter update on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(eventUserFollow: EventUserFollow) {
        // Looks up the row for targetUid and sets its friendship status, so a follow made
        // elsewhere shows up here without a reload.
        adapter.updateFriendship(eventUserFollow.targetUid, eventUserFollow.friendshipStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(eventUserUnFollow: EventUserUnFollow) {
        adapter.updateFriendship(eventUserUnFollow.targetUid, eventUserUnFollow.friendshipStatus)
    }

    override fun loadData() {
        // Refresh set to true asks for the first page; later pages come from the load-more
        // listener in initView.
        if (type == 100) {
            followFansViewModel.loadFollowList(userId = userId, refresh = true)
        } else {
            followFansViewModel.loadFansList(userId = userId, refresh = true)
        }
    }

    override fun observeData() {
        if (type == 100) {
            // Each emitted state is checked field by field in a fixed order, so one state can act
            // more than once; a state carrying both moreList and end appends rows, completes
            // loading, then marks the end. Observing with viewLifecycleOwner drops the observer
            // when the view is destroyed.
            followFansViewModel.followListLiveData.observe(viewLifecycleOwner, Observer {
                it.list?.let { list ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    // setNewInstance replaces the rows outright rather than appending, so a
                    // refresh never leaves stale entries.
                    adapter.setNewInstance(list as MutableList<UserModel>)
                }
                it.empty?.let {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    // Clearing the rows first lets the empty view show in place of the list.
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), requireView().findViewById(R.id.recyclerview)))
                }
                it.error?.let {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(EmptyViewFactory.createErrorView(requireContext(), requireView().findViewById(R.id.recyclerview), object : EmptyViewFactory.RetryListener {
                        override fun retry() {
                            // The retry shows the loading view straight away, then requests the
                            // first page again; the reply comes back through this same observer.
                            adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), requireView().findViewById(R.id.recyclerview)))
                            followFansViewModel.loadFollowList(userId = userId, refresh = true)
                        }
                    }))
                }
                it.moreList?.let { moreList ->
                    adapter.addData(moreList)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                it.end?.let {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                it.moreFail?.let {
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
        } else {
            // Mirrors the follow branch above step for step, but observes and reloads the fans
            // list.
            followFansViewModel.fansListLiveData.observe(viewLifecycleOwner, Observer {
                it.list?.let { list ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    adapter.setNewInstance(list as MutableList<UserModel>)
                }
                it.empty?.let {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), requireView().findViewById(R.id.recyclerview)))
                }
                it.error?.let {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view).finishRefresh()
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(EmptyViewFactory.createErrorView(requireContext(), requireView().findViewById(R.id.recyclerview), object : EmptyViewFactory.RetryListener {
                        override fun retry() {
                            adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), requireView().findViewById(R.id.recyclerview)))
                            // The second argument is passed by position here and is the refresh
                            // flag, so a retry reloads from the first page.
                            followFansViewModel.loadFansList(userId = userId, true)
                        }
                    }))
                }
                it.moreList?.let { moreList ->
                    adapter.addData(moreList)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                it.end?.let {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                it.moreFail?.let {
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
        }
    }

    override fun initView() {
        adapter = BasicUserRowListAdapter()
        // Only child views that the adapter registers for clicks reach this listener. The view id
        // decides the action.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item: UserModel = adapter.getItem(position) as UserModel
            when (view.id) {
                R.id.tv_follow_status -> {
                    // The follow or unfollow call runs only from onLogin, so nothing is sent
                    // unless the login check calls it back.
                    AccountUtils.checkLogin(requireContext(), object : AccountUtils.OnLoginListener {
                        override fun onLogin() {
                            // Status "0" or "3" sends a follow, "1" or "2" an unfollow, and any
                            // other value does nothing. The row itself changes only when the
                            // matching EventBus event arrives.
                            when (item.friendshipStatus) {
                                "0", "3" -> {
                                    unFollowViewModel.follow(targetUid = (adapter.getItem(position) as UserModel).uid)
                                }
                                "1", "2" -> {
                                    unFollowViewModel.unfollow(targetUid = (adapter.getItem(position) as UserModel).uid)
                                }
                                else -> {

                                }
                            }
                        }
                    })
                }
                // The avatar and the nickname area both open the same user's home page.
                R.id.iv_user_avatar, R.id.layout_nick_des -> {
                    UserHomePagerActivity.start(requireContext(), item, null)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        // Sizes are converted from dp to pixels so the spacing scales with screen density.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            RvSpacesItemDecoration(DensityUtils.dp2px(22f), 0, DensityUtils.dp2px(22f), 0))
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // Refresh set to false asks for the next page. Its result arrives through the observer as
        // moreList, end or moreFail.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (type == 100) {
                followFansViewModel.loadFollowList(userId = userId, refresh = false)
            } else {
                followFansViewModel.loadFansList(userId = userId, refresh = false)
            }
        }
        // A loading view fills the empty list until the first state reaches the observer.
        adapter.setEmptyView(EmptyViewFactory.createLoadingView(context, requireView().findViewById(R.id.recyclerview)))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_view)
            .setOnRefreshListener {
                // When NetworkUtils.c() is false, no request is made. A toast is shown and the
                // spinner is stopped here, because no observer callback would ever finish it.
                if (NetworkUtils.c()) {
                    if (type == 100) {
                        followFansViewModel.loadFollowList(userId = userId, refresh = true)
                    } else {
                        followFansViewModel.loadFansList(userId = userId, refresh = true)
                    }
                } else {
                    ToastUtils.show(R.string.network_error)
                    it.finishRefresh()
                }
            }
    }
}
