/*
 * Shows the topic results of a search in a paged list, fed by a SearchViewModel shared with the
 * host activity. initView must run before initData, because it builds the list adapter and the
 * detached no-result view with its suggestion tag layout, which the observers in initData write
 * to. Scrolling to the end asks the view model for the next page of the current keyword. Each
 * topicState emission then replaces, empties or appends to the list and updates the load-more
 * footer, while relateWords fills the suggestion tags shown when nothing matched.
 */
package com.renvozo.manhattan.ui.search

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.TopicSearchResultAdatper
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeTopicBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.ui.topic.TopicListActivity
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import app.ui.widget.tag.SearchTagAdapter
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerTopicsFragment :
    BaseVMFragment<FragmentSearchResultTypeTopicBinding>(R.layout.fragment_search_result_type_topic) {

    /**
     * Inflated without a parent so its root can be handed to the adapter as the empty view; it
     * holds the no-result text and the suggestion tags.
     */
    private lateinit var bindingNoResult: ViewSearchResultNoResultBinding

    lateinit var adapter: TopicSearchResultAdatper

    private lateinit var suggestAdapterBasic: SearchTagAdapter

    /**
     * Scoped to the activity, so the keyword and state are shared with other fragments of the same
     * activity.
     */
    private val viewModel by sharedViewModel<SearchViewModel>()

    override fun initView() {

        // The !! throws at once if the inflated layout has no data binding.
        bindingNoResult = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null)
        )!!

        adapter = TopicSearchResultAdatper(viewModel).apply {
            setOnItemClickListener { adapter, _, position ->
                TopicListActivity.launch(requireContext(), adapter.data[position] as TopicBean)
            }

            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.loadMoreView = LoadMoreView()
            // Each next-page request reuses the current keyword with isRefresh false; when no
            // keyword is set, nothing is requested.
            loadMoreModule.setOnLoadMoreListener {
                viewModel.searchKeyword.value?.let {
                    viewModel.requestSearchTopic(
                        isRefresh = false,
                        word = it
                    )
                }
            }
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        // The four dp values are converted to pixels for the current screen density.
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(15f)
            )
        )
        binding.recyclerview.adapter = adapter



        // Starts with no tags; the relateWords observer fills it later.
        suggestAdapterBasic = SearchTagAdapter(requireContext(), null)

        bindingNoResult.flowlayout.adapter = suggestAdapterBasic

        // A tapped suggestion starts a new search for that tag in the host activity; if the
        // fragment has no activity, nothing is searched. Returning true marks the tap as handled.
        bindingNoResult.flowlayout.setOnTagClickListener { _, position, _ ->
            (activity as SearchAcitivty?)?.startContextSearch(suggestAdapterBasic.getItem(position))
            true
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        // A null or empty list picks the first tip text, otherwise the second; the same list,
        // possibly null, then replaces the tags.
        viewModel.relateWords.observe(viewLifecycleOwner, {
            bindingNoResult.tvNoResult.text = StringUtils.getString(
                if (CollectionUtils.isEmpty(it)) {
                    R.string.search_empty_result_tip_1
                } else {
                    R.string.search_empty_result_tip_2
                }
            )
            suggestAdapterBasic.setData(it)
        })
        viewModel.topicState.observe(viewLifecycleOwner, {
            // One state can carry several non-null fields, and they are handled in this order, so
            // a later branch can override the list set by an earlier one.
            it.items?.let {
                adapter.setNewInstance(it as MutableList<TopicBean>)
            }
            // No matches: show the no-result view and ask for related words
            it.hasMore?.let {
                // Clearing the data lets the empty view show; old suggestions are dropped until
                // requestRelate answers through relateWords.
                adapter.setNewInstance(null)
                adapter.setEmptyView(bindingNoResult.root)
                suggestAdapterBasic.setData(null)
                viewModel.searchKeyword.value?.let { it1 -> viewModel.requestRelate(it1) }
            }
            // Load failed: show an error view whose retry reloads the search
            it.errorMsg?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewHelper.createErrorView(
                    requireContext(),
                    binding.recyclerview,
                    object : EmptyViewHelper.RetryListener {
                        // Shows a loading view at once, then repeats the search from the first
                        // page.
                        override fun retry() {
                            adapter.setEmptyView(
                                EmptyViewHelper.createLoadingView(
                                    requireContext(),
                                    binding.recyclerview
                                )
                            )

                            viewModel.searchKeyword.value?.let {
                                viewModel.requestSearchTopic(
                                    isRefresh = true,
                                    word = it
                                )
                            }
                        }
                    }))
            }
            // Appends another page and completes the footer's current load so the next scroll can
            // load again.
            it.extraItems?.let {
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // Ends paging, so the footer shows its end state instead of loading more.
            it.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // A failed page load puts the footer into its failed state.
            it.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    companion object {
        private val TAG = SearchResultPagerTopicsFragment::class.java.simpleName

        fun newInstance(): SearchResultPagerTopicsFragment = SearchResultPagerTopicsFragment()
    }
}
