/*
 * Shows the user results of a search as a paged list, with a no-result panel of suggestion tags
 * and a retry view on error. Both view models belong to the hosting activity, so the search word
 * and result states are shared with it. The userState observer fills or clears the adapter; an
 * empty first page triggers a related-words request, whose observer fills the tags, and tapping a
 * tag starts a new search through the activity. Follow buttons pass a login check before reaching
 * the friendship view model, and follow events from EventBus update the matching rows.
 */
package com.renvozo.manhattan.kt.ui.search

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeUsersBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.kt.event.EventUserFollow
import com.renvozo.manhattan.kt.event.EventUserUnFollow
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration
import com.renvozo.manhattan.kt.vm.FriendShipFollowUnFollowViewModel
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicUserRowListAdapter

import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import common.base.core.ui.account.AccountUtils
import common.base.core.search.adapter.SuggestStringAdapter
import f.j.a.a.h
import f.j.a.a.v_2
import f.j.a.a.x

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerUsersFragment :
    BaseVMFragment<FragmentSearchResultTypeUsersBinding>(R.layout.fragment_search_result_type_users) {

    /**
     * Scoped to the activity, so searchWord and the result LiveData here are the same instances
     * the activity and other pages see.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()

    private val friendShipViewModel: FriendShipFollowUnFollowViewModel by sharedViewModel()


    /**
     * Inflated without a parent in initView, then used both as the adapter's empty view and as
     * host of the suggestion tag layout.
     */
    private lateinit var noResultBinding: ViewSearchResultNoResultBinding

    private lateinit var adapter: BasicUserRowListAdapter

    private lateinit var suggestStringAdapter: SuggestStringAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime rather than the view's, and undone in
        // onDestroy; the handlers use adapter, which is only assigned in initView.
        EventBus.getDefault().register(this)
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it changes adapter rows; the row of targetUid takes the
     * status carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(eventUserFollow: EventUserFollow) {
        Log.d(TAG, "onEventUserFollow ： $eventUserFollow")
        adapter.updateFriendship(eventUserFollow.targetUid, eventUserFollow.friendshipStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(eventUserUnFollow: EventUserUnFollow) {
        Log.d(TAG, "onEventUserUnFollow ： $eventUserUnFollow")
        adapter.updateFriendship(eventUserUnFollow.targetUid, eventUserUnFollow.friendshipStatus)
    }

    override fun observeViewModel() {

        // Related words arrive only after an empty result; the tip text resource is chosen by h.a
        // applied to the word list, and the same list becomes the tag data.
        searchViewModel.relateWords.observe(viewLifecycleOwner) {
            noResultBinding.tvNoResult.text = x.a(
                if (h.a(it)) R.string.search_empty_result_tip_1 else R.string.search_empty_result_tip_2
            )
            suggestStringAdapter.data = it
            suggestStringAdapter.notifyDataChanged()
        }

        // A single state can carry several fields, and each non-null one is handled in order, so a
        // state with both list and loadMoreEnd replaces the rows and then ends paging.
        searchViewModel.userState.observe(viewLifecycleOwner) {
            if (it.list != null) {
                adapter.setNewInstance(it.list as MutableList<UserModel>)
            }
            // Empty first page: rows are cleared, the no-result panel is shown and old tags are
            // wiped before related words are requested for the current word; with no word set, no
            // request is sent.
            if (it.refreshEmpty != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(noResultBinding.root)

            suggestStringAdapter.data=null
                suggestStringAdapter.notifyDataChanged()

                // no users found: fetch related words for the suggestion tags
                val key = searchViewModel.searchWord.value
                if(key!=null){
                    searchViewModel.requestRelate(key)
                }
            }
            // The rows are cleared and a new retry view becomes the empty view; retry swaps in a
            // loading view and reruns searchUsers with true, while paging passes false.
            if(it.error != null){
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewFactory.create(requireContext(), requireView().findViewById(R.id.recyclerview), object : EmptyViewFactory.Listener {
                    override fun retry() {
                        adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), requireView().findViewById(R.id.recyclerview)))
                        val key = searchViewModel.searchWord.value
                        if(key!=null){
                            searchViewModel.searchUsers(true,key)
                        }
                    }
                }))
            }

            // New pages are appended after existing rows; loadMoreComplete lets the module fire
            // the next load.
            if (it.loadMoreList != null) {
                adapter.addData(it.loadMoreList)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // No further pages: load-more stops asking for more.
            if (it.loadMoreEnd != null) {
                adapter.loadMoreModule.loadMoreEnd(true)
            }

            // Existing rows stay; only the load-more footer changes state.
            if (it.loadMoreFail != null) {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // Inflated with a null parent so it stays detached until the adapter shows it; the
        // non-null assertion requires the layout to be a data-binding layout.
        noResultBinding = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null)
        )!!

        // Auto load-more calls searchUsers with false and the current search word as the list
        // nears its end; with no word set, nothing is requested.
        adapter = BasicUserRowListAdapter().apply {
            loadMoreModule.run {
                isEnableLoadMore = true
                setAutoLoadMore(true)
                loadMoreView = CustomLoadMoreView()
                setOnLoadMoreListener {
                    searchViewModel.searchWord.value?.let {
                        searchViewModel.searchUsers(false, it)
                    }
                }
            }

            // Avatar or name area opens the user's home page; the follow button acts only after
            // the login check confirms.
            setOnItemChildClickListener { adapter, view, position ->
                var user = adapter.getItem(position) as UserModel

                when (view.id) {
                    R.id.iv_avatar, R.id.layout_nick_des -> {
                        UserHomePagerActivity.starter.start(
                            requireContext(),
                            user,
                            null
                        )
                    }
                    R.id.tv_follow_status -> {
                        AccountUtils.checkLoggedIn(requireContext(), callback = object :
                            AccountUtils.Callback {
                            // Status "0" or "3" sends follow, "1" or "2" sends unfollow, and any
                            // other value, null included, does nothing; nothing in this listener
                            // changes the row itself.
                            override fun onConfirm() {

                                // follow or unfollow depending on the current relation
                                when (user.friendshipStatus) {
                                    "0", "3" -> {
                                        friendShipViewModel.follow(user.uid)
                                    }
                                    "1" -> {
                                        friendShipViewModel.unfollow(user.uid)
                                    }
                                    "2" -> {
                                        friendShipViewModel.unfollow(user.uid)
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

        // requireView throws if the view is not created yet, so this must run after the view
        // exists.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            RvSpacesItemDecoration(
                v_2.a(22f),
                0,
                v_2.a(22f),
                0
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // Starts with no data; the relateWords observer supplies it later.
        suggestStringAdapter = SuggestStringAdapter(context, null)
        noResultBinding.flowlayout.adapter = suggestStringAdapter
        // The tapped word goes to the activity's performSearch, with the host activity cast to
        // SearchAcitivty.
        noResultBinding.flowlayout.setOnTagClickListener { _, position, parent ->

            activity?.run {
                (this as SearchAcitivty).performSearch(suggestStringAdapter.getItem(position))
            }

            true
        }
    }

    companion object {
        @JvmField
        val TAG: String = SearchResultPagerUsersFragment::class.java.simpleName
    }
}
