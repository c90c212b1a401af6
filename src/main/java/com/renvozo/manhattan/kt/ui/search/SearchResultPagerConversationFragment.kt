/*
 * Shows conversation search results in a paged list, with a header of three sort tabs and a
 * no-result view that holds suggested words. The shared SearchViewModel drives it. initView builds
 * the bindings, the adapters and the click and load-more listeners. initObserver then feeds the
 * searchWord, mode, relateWords and conversationState LiveData into those views. The lateinit
 * fields must be assigned in initView before any observer fires, or Kotlin throws
 * UninitializedPropertyAccessException. A sort tap records the old and new sort, reports page
 * leave and enter stats, sets the mode and restarts the search.
 */
package com.renvozo.manhattan.kt.ui.search

import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.main.search.adapter.SuggestStringAdapter
import app.core.main.stats.page.model.PageInfo
import app.core.main.stats.page.report.PageStatsReporter
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeMixedBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.databinding.ViewSearchResultSortIndicatorBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter
import f.j.a.a.h
import f.j.a.a.i
import f.j.a.a.x
import kotlinx.android.synthetic.main.fragment_search_result_type_mixed.recyclerview
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerConversationFragment :
    BaseVMFragment<FragmentSearchResultTypeMixedBinding>(R.layout.fragment_search_result_type_mixed) {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so sibling fragments of the same
     * activity see the same search word, mode and result state.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    override fun initState() {
    }

    /**
     * Its root is passed to the adapter as a header view, so the sort tabs scroll with the
     * results.
     */
    private lateinit var bindingSortIndicator: ViewSearchResultSortIndicatorBinding
    /**
     * Its root becomes the adapter's empty view on an empty result; its flow layout shows the
     * suggested words.
     */
    private lateinit var bindingNoResult: ViewSearchResultNoResultBinding
    private lateinit var adapter: BasicCardPreviewAdapter
    private lateinit var suggestStringAdapter: SuggestStringAdapter

    /**
     * Maps a sort key to a stats page name with no extra: "hot" gives search_end_page_hot, "time"
     * gives search_end_page_newest, and "default", null or any other key gives
     * search_end_page_all.
     */
    private fun getEndPageInfo(sort: String?): PageInfo {
        return when (sort) {
            "hot" ->
                PageInfo("search_end_page_hot", null)
            "time" ->
                PageInfo("search_end_page_newest", null)
            else -> PageInfo("search_end_page_all", null)
        }
    }

    companion object {
        /**
         * These are private extensions on the fragment, so they can call its private
         * getEndPageInfo; the extra they report is always null.
         */
        private fun SearchResultPagerConversationFragment.trackSortSelected(sort: String?) {
            val endPageInfo = getEndPageInfo(sort)
            PageStatsReporter.reportPageEnter(endPageInfo.name, endPageInfo.extra)
        }

        private fun SearchResultPagerConversationFragment.trackSortDeselected(sort: String?) {
            val endPageInfo = getEndPageInfo(sort)
            PageStatsReporter.reportPageLeave(endPageInfo.name, endPageInfo.extra)
        }
    }

    /**
     * Holds "default", "hot" or "time", matching the keys handled by the mode observer and
     * getEndPageInfo.
     */
    private var currentSort = "default"
    private var previousSort = "default"


    /**
     * Returns null while the fragment is detached; otherwise the page reflects the active sort, so
     * "hot" reports search_end_page_hot.
     */
    override fun getPageInfo(): PageInfo? {
        return if (!isAdded) {
            null
        } else {
            getEndPageInfo(currentSort)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initObserver() {
        with(viewModel) {
            // Keeps the adapter's keyword in step with the current search word.
            searchWord.observe(viewLifecycleOwner) {
                adapter.keyword = it
            }

            // init ui
            mode.value = currentSort

            // Each known mode makes its own tab bold with one colour and resets the other two to
            // normal weight; an unknown value leaves the tab styling unchanged.
            mode.observe(viewLifecycleOwner) {
                when (it) {
                    "default" -> {
                        bindingSortIndicator.tvSortNormal.setTextColor(i.a(R.color.black100))
                        bindingSortIndicator.tvSortNormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        bindingSortIndicator.tvSortHotest.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortHotest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        bindingSortIndicator.tvSortNewest.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortNewest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                    "hot" -> {
                        bindingSortIndicator.tvSortNormal.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortNormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        bindingSortIndicator.tvSortHotest.setTextColor(i.a(R.color.black100))
                        bindingSortIndicator.tvSortHotest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        bindingSortIndicator.tvSortNewest.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortNewest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                    "time" -> {
                        bindingSortIndicator.tvSortNormal.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortNormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        bindingSortIndicator.tvSortHotest.setTextColor(i.a(R.color.black50))
                        bindingSortIndicator.tvSortHotest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        bindingSortIndicator.tvSortNewest.setTextColor(i.a(R.color.black100))
                        bindingSortIndicator.tvSortNewest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    }
                }

            }

            // The tip text is chosen from two strings by h.a applied to the new list; the list
            // then replaces the suggestion adapter's data and the flow layout is refreshed.
            relateWords.observe(viewLifecycleOwner) {
                bindingNoResult.tvNoResult.text = when {
                    h.a(it) -> x.a(R.string.search_empty_result_tip_1)
                    else -> x.a(R.string.search_empty_result_tip_2)
                }
                suggestStringAdapter.strings = it
                suggestStringAdapter.notifyDataChanged()
            }

            // Each nullable field of the state is checked on its own, in the order list, empty,
            // error, more, end, moreError, so one emission can trigger several branches.
            conversationState.observe(viewLifecycleOwner) {
                with(it) {
                    list?.let { adapter.setNewInstance(it as MutableList) }

                    // Clears the rows, shows the no-result view and drops stale suggestions, then
                    // requests related words for the current keyword; they arrive later through
                    // relateWords.
                    empty?.let {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(bindingNoResult.root)
                        suggestStringAdapter.strings = null
                        suggestStringAdapter.notifyDataChanged()

                        viewModel.searchWord.value?.let {
                            viewModel.requestRelate(it)
                        }
                    }

                    // Replaces the rows with an error view whose retry shows a loading view and
                    // then reruns the search from the first page.
                    error?.let {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewFactory.createErrorView(
                                requireContext(),
                                recyclerview,
                                object : EmptyViewFactory.RetryListener {
                                    override fun retry() {
                                        adapter.setEmptyView(
                                            EmptyViewFactory.createLoadingView(
                                                requireContext(),
                                                recyclerview
                                            )
                                        )
                                        viewModel.searchWord.value?.let {
                                            viewModel.searchConversations(true, it)
                                        }
                                    }
                                })
                        )
                    }

                    // Appends the next page and ends the loading state, so a later scroll can
                    // trigger another load.
                    more?.let {
                        adapter.addData(it)
                        adapter.loadMoreModule.loadMoreComplete()
                    }

                    end?.let {
                        // Tells the load-more module that no pages remain, so the load-more
                        // listener stops firing.
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }

                    // Puts the footer into its failed state; the next page is fetched again only
                    // through the load-more listener.
                    moreError?.let {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }

            }
        }
    }

    override fun initView() {
        // Inflated with no parent because the root is handed to the adapter; !! throws if binding
        // returns null.
        bindingNoResult = DataBindingUtil.bind<ViewSearchResultNoResultBinding>(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null)
        )!!

        bindingSortIndicator = DataBindingUtil.bind<ViewSearchResultSortIndicatorBinding>(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_sort_indicator, null)
        )!!

        adapter = BasicCardPreviewAdapter(
            "301",
            null
        )

        adapter.setHeaderView(bindingSortIndicator.root)
        // Auto load-more calls the listener as the list nears its end; false requests the next
        // page rather than a restart.
        adapter.loadMoreModule.run {
            isEnableLoadMore = true
            isAutoLoadMore = true
            loadMoreView = CustomLoadMoreView()

            setOnLoadMoreListener {
                viewModel.searchWord.value?.let {
                    viewModel.searchConversations(false, it)
                }
            }
        }

        // Inside run, a bare adapter would mean the RecyclerView's own property, so the fragment's
        // adapter is named with this@.
        binding.recyclerview.run {
            layoutManager = LinearLayoutManager(this@SearchResultPagerConversationFragment.context)
            adapter = this@SearchResultPagerConversationFragment.adapter
        }

        suggestStringAdapter = SuggestStringAdapter(context, null)
        bindingNoResult.flowlayout.setAdapter(suggestStringAdapter)
        // Looks up the tapped suggestion and starts a new search with it through the host
        // activity; returning true marks the tap as handled.
        bindingNoResult.flowlayout.setOnTagClickListener { view, position, parent ->
            val word = suggestStringAdapter.getItem(position)
            (activity as SearchAcitivty?)?.performSearch(word)
            true
        }

        // Each tab passes the same key that the mode observer and getEndPageInfo use.
        bindingSortIndicator.tvSortNormal.setOnClickListener { sort("default") }
        bindingSortIndicator.tvSortHotest.setOnClickListener { sort("hot") }
        bindingSortIndicator.tvSortNewest.setOnClickListener { sort("time") }
    }

    /**
     * Each tap reports leaving the previous sort's end page before entering the new one, even when
     * the same tab is tapped again, then restarts the search from the first page (true) under the
     * new mode.
     */
    private fun sort(type: String) {
        previousSort = currentSort
        currentSort = type

        trackSortDeselected(previousSort)
        trackSortSelected(currentSort)

        viewModel.setMode(type)
        viewModel.searchWord.value?.let {
            viewModel.searchConversations(true, it)
        }
    }

}
