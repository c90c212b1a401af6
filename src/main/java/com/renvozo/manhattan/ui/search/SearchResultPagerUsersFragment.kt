/*
 * Shows the user results of a search in a paged list, and when a search returns nothing it shows a
 * no-result panel with related-word tags that start a new search. initView reads the two argument
 * flags and builds the list adapter and the detached no-result view. initData then observes the
 * shared SearchViewModel, whose callbacks use both, so initView's setup has to be in place before
 * those observers fire. Paging, retry and related-word requests all reuse the view model's current
 * search keyword. Follow taps go to GeneralFollowUnFollowViewModel, and EventBus follow events
 * update the matching row's status.
 */
package com.renvozo.manhattan.ui.search

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.widget.tag.SearchTagAdapter
import com.renvozo.manhattan.utils.ConfigConstants
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import app.hangout.view.EmptyViewHelper
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseUserListAdapter
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeUsersBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.ui.common.vm.GeneralFollowUnFollowViewModel
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerUsersFragment :
    BaseVMFragment<FragmentSearchResultTypeUsersBinding>(R.layout.fragment_search_result_type_users) {

    companion object {
        /**
         * Used as the log tag by both event handlers.
         */
        val TAG = SearchResultPagerUsersFragment::class.java.simpleName

        /** The flags land under the keys initView reads back. */
        fun newInstance(enableFollowButton: Boolean, onlySelectMode: Boolean): SearchResultPagerUsersFragment {
            val bundle = Bundle()
            bundle.putBoolean("intent_enable_follow_button", enableFollowButton)
            bundle.putBoolean("intent_only_select_mode", onlySelectMode)
            return SearchResultPagerUsersFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Inflated without a parent in initView and handed to the adapter as its empty view; it also
     * hosts the suggestion tag layout.
     */
    private lateinit var bindingNoResult: ViewSearchResultNoResultBinding

    lateinit var adapter: BaseUserListAdapter

    /**
     * Starts with no data and is filled by the relateWords observer.
     */
    private lateinit var suggestAdapterBasic: SearchTagAdapter

    /**
     * Both flags are overwritten from the arguments in initView; they are passed only to the
     * adapter constructor.
     */
    private var onlySelectMode: Boolean = false

    private var enableFollowButton: Boolean = true

    /**
     * Both view models are scoped to the host activity, so their state is shared with other
     * fragments of the same activity.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()

    private val generalFollowViewModel:GeneralFollowUnFollowViewModel by sharedViewModel()

    override fun initListener() {
    }

    override fun initData() {
        // CollectionUtils.isEmpty treats null as empty, so a null or empty list picks the first
        // tip and anything else picks the second.
        searchViewModel.relateWords.observe(viewLifecycleOwner) { it ->
            bindingNoResult.tvNoResult.text =
                if (CollectionUtils.isEmpty(it)) StringUtils.getString(R.string.search_empty_result_tip_1) else StringUtils.getString(R.string.search_empty_result_tip_2)
            suggestAdapterBasic.setData(it)
        }
        // Each non-null field of the state is handled separately and in this order, so one state
        // object can trigger several of the steps below.
        searchViewModel.userState.observe(viewLifecycleOwner) { it ->
            it.items?.let {
                // A non-null items list replaces the whole list, as for a first page.
                adapter.setNewInstance(it as MutableList<UserBean>)
            }
            // Any non-null hasMore, true or false, empties the list, shows the no-result view,
            // clears old tags and asks for related words; the new tags arrive later through
            // relateWords.
            it.hasMore?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(bindingNoResult.root)
                suggestAdapterBasic.setData(null)
                searchViewModel.searchKeyword.value?.let {
                    searchViewModel.requestRelate(it)
                }
            }
            // An error replaces the list with an error view whose retry button re-runs the search.
            it.errorMsg?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(requireContext(), binding.recyclerview,
                        object : EmptyViewHelper.RetryListener {
                            override fun retry() {
                                // The loading view is shown before the request so the list isn't
                                // blank while it runs; retry passes true where load-more passes
                                // false.
                                adapter.setEmptyView(
                                    EmptyViewHelper.createLoadingView(
                                        requireContext(),
                                        binding.recyclerview
                                    )
                                )
                                searchViewModel.searchKeyword.value?.let {
                                    searchViewModel.requestSearchUsers(true, it)
                                }
                            }
                        })
                )
            }
            // Extra items are appended and the load-more footer is told this page is done.
            it.extraItems?.let {
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // A non-null isRefresh ends paging, so no further load-more requests fire.
            it.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // A non-null message marks the load-more attempt as failed.
            it.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initView() {

        // The keys match newInstance; requireArguments throws if the fragment was created without
        // a bundle.
        enableFollowButton = requireArguments().getBoolean("intent_enable_follow_button")
        onlySelectMode = requireArguments().getBoolean("intent_only_select_mode")

        adapter = BaseUserListAdapter(enableFollowButton, onlySelectMode)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // With auto load-more on, this runs as the list nears its end; with no keyword set, no
        // request is made.
        adapter.loadMoreModule.setOnLoadMoreListener {
            searchViewModel.searchKeyword.value?.let {
                searchViewModel.requestSearchUsers(false, it)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val userBean = adapter.getItem(position)
            when (view.id) {
                // Tapping the avatar or the nickname area opens that user's home page.
                R.id.iv_avatar, R.id.rl_nick_des -> {
                    UserHomePagerActivity.start(requireContext(), userBean, null)
                }
                R.id.tv_follow_status -> {
                    // Follow and unfollow calls are made only once ConfigConstants.checkLogin calls
                    // isLogined.
                    ConfigConstants.checkLogin(requireContext(), object : ConfigConstants.LoginCallback() {
                        override fun isLogined() {
                            // "0" and "3" follow, "1" and "2" unfollow
                            when (userBean.friendshipStatus) {
                                "0" -> {
                                    generalFollowViewModel.follow(userBean.uid)
                                }
                                "1" -> {
                                    generalFollowViewModel.unfollow(userBean.uid)
                                }
                                "2" -> {
                                    generalFollowViewModel.unfollow(userBean.uid)
                                }
                                "3" -> {
                                    generalFollowViewModel.follow(userBean.uid)
                                }
                            }
                        }
                    })
                }
            }
        }
        adapter.setOnItemClickListener { _, _, _ ->
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(SizeUtils.dp2px(22f), 0, SizeUtils.dp2px(22f), 0))
        binding.recyclerview.adapter = adapter

        suggestAdapterBasic = SearchTagAdapter(requireContext(),null)
        // The view is inflated with a null parent so it stays detached until the adapter shows it;
        // the !! throws if binding returns null.
        bindingNoResult =
            DataBindingUtil.bind(
                LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null)
            )!!
        bindingNoResult.flowlayout.adapter = suggestAdapterBasic
        bindingNoResult.flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val word = suggestAdapterBasic.getItem(position)
                (activity as SearchAcitivty?)?.startContextSearch(word)
                return true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // lifetime, not its view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        Log.d(TAG, "onEventUserFollow ： $event")
        // The row whose user matches targetUid gets the event's new status, so the follow button
        // updates without a reload.
        adapter.updateFriendshipStatus(event.targetUid, event.friendshipStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(event: EventUserUnFollow) {
        Log.d(TAG, "onEventUserUnFollow ： $event")
        adapter.updateFriendshipStatus(event.targetUid, event.friendshipStatus)
    }
}
