/*
 * Shows paged user search results from the shared UserPickViewModel in a RecyclerView and reports
 * tapped users through callback. initView builds the adapter from the argument flags, enables
 * load-more and connects it to next-page requests. initData turns each PageState emission into
 * adapter calls: a replaced list, an empty view, an error view, appended items, or a load-more
 * status.
 */
package com.renvozo.manhattan.ui.user.userpick

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseUserListAdapter
import com.renvozo.manhattan.databinding.FragmentUserPickSearchResultBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import app.locale.DensityUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserPickSearchResultFragment: BaseVMFragment<FragmentUserPickSearchResultBinding>(R.layout.fragment_user_pick_search_result) {

    companion object {
        private const val INTENT_ENABLE_FOLLOW_BUTTON = "intent_enable_follow_button"
        private const val INTENT_ONLY_SELECT_MODE = "intent_only_select_mode"

        /**
         * initView reads these keys back with the same defaults (true and false), so a fragment
         * created without this bundle behaves as if built with resultBundle().
         */
        fun resultBundle(
            enableFollowButton: Boolean = true,
            isOnlySelectMode: Boolean = false,
        ): Bundle {
            return Bundle().apply {
                putBoolean(INTENT_ENABLE_FOLLOW_BUTTON, enableFollowButton)
                putBoolean(INTENT_ONLY_SELECT_MODE, isOnlySelectMode)
            }
        }
    }

    private lateinit var adapter: BaseUserListAdapter

    /**
     * Receives the tapped UserBean. While null, taps do nothing.
     */
    var callback: UserPickCallback? = null

    private val viewModel by sharedViewModel<UserPickViewModel>()

    override fun initData() {
        // The checks run in a fixed order and more than one field can be set at once. For example,
        // a refresh that returns items on the last page has both items and isRefresh set, so the
        // list is replaced first and load-more is then marked as ended.
        viewModel.usersLiveData.observe(viewLifecycleOwner) { pageState ->
            pageState.items?.let { firstPageContent ->
                adapter.setNewInstance(firstPageContent as MutableList<UserBean>)
            }
            // The view model sets hasMore when a refresh finds no word or no results, and here
            // that clears the list and shows the empty view.
            pageState.hasMore?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewHelper.createEmptyView(requireContext(), binding.recyclerview))
            }
            // Set only by a failed refresh. The retry button swaps in a loading view and asks for
            // page one again with the word current at the moment of the tap.
            pageState.errorMsg?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewHelper.createErrorView(requireContext(), binding.recyclerview,
                    object : EmptyViewHelper.RetryListener {
                        override fun retry() {
                            adapter.setEmptyView(EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview))
                            val word = viewModel.wordLiveData.value
                            viewModel.requestSearchUsers(true, word)
                        }
                    }))
            }

            // Next-page results are appended to the list, and loadMoreComplete lets the adapter
            // trigger the following page.
            pageState.extraItems?.let { nextPageContent ->
                adapter.addData(nextPageContent)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // Set when the server reports the end of the list, or when a load-more finds no word
            // or no items. Either way, no further pages are requested.
            pageState.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // Set only by a failed next-page request. It marks the load-more row as failed and
            // leaves the list already shown in place.
            pageState.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * requireArguments throws if the fragment was created without arguments, so creators must pass
     * at least a Bundle such as resultBundle().
     */
    override fun initView() {
        adapter = BaseUserListAdapter(
            requireArguments().getBoolean(INTENT_ENABLE_FOLLOW_BUTTON, true),
            requireArguments().getBoolean(INTENT_ONLY_SELECT_MODE, false)
        )
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Requests the next page with isRefresh false. The view model ignores this while an
        // earlier search request is still active.
        adapter.loadMoreModule.setOnLoadMoreListener { // 下一页
            val word = viewModel.wordLiveData.value
            viewModel.requestSearchUsers(false, word)
        }
        // The item is cast straight to UserBean, so the adapter must hold only UserBean items.
        adapter.setOnItemClickListener { adapter, _, position ->
            callback?.onUserPicked(adapter.getItem(position) as UserBean)
        }

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@UserPickSearchResultFragment.context)
            addItemDecoration(RvSpacesItemDecoration(DensityUtils.dpToPx(22f), 0, DensityUtils.dpToPx(22f), 0))
            adapter = this@UserPickSearchResultFragment.adapter
        }
    }

    override fun initListener() {

    }
}
