/*
 * Shows the topic results of a search as a paged list, and when none come back, a no-result view
 * with tappable related words. Everything is driven by a view model shared with the host activity.
 * Its topicState replaces or appends list data and sets the error and load-more states, while
 * relateWords fills the suggestion tags. initView builds the adapters and the no-result binding
 * that the observers in startObserve later use. Tapping a topic or a suggestion sends that word
 * back to the hosting SearchAcitivty to run a new search.
 */
package com.renvozo.manhattan.kt.ui.search

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.common.adapter.SuggestStringAdapter
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeTopicBinding
import com.renvozo.manhattan.databinding.ViewItemSearchTopicBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.kt.model.bean.TopicModel
import com.renvozo.manhattan.kt.ui.text.HighlightStyle
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import f.j.a.a.h
import f.j.a.a.v_2
import f.j.a.a.x
import kotlinx.android.synthetic.main.fragment_search_result_type_topic.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerTopicsFragment : BaseVMFragment<FragmentSearchResultTypeTopicBinding>(R.layout.fragment_search_result_type_topic) {

    /**
     * Inflated once with no parent in initView, so one view is reused as the adapter's empty view
     * on every empty result.
     */
    lateinit var bindingNoResult: ViewSearchResultNoResultBinding

    companion object {
        private val simpleName = SearchResultPagerTopicsFragment::class.java.simpleName
    }

    /**
     * These observers read lateinit fields that are set in initView, so they must not fire before
     * initView has run.
     */
    override fun startObserve() {
        viewModel.relateWords.observe(viewLifecycleOwner, Observer {
            val strings = it as List<String>?
            bindingNoResult.tvNoResult.text =
                x.a(if (h.a(strings)) R.string.search_empty_result_tip_1 else R.string.search_empty_result_tip_2)
            // Replacing the data alone does not redraw the tag layout; notifyDataChanged is what
            // refreshes it.
            suggestStringAdapter.data = strings
            suggestStringAdapter.notifyDataChanged()
        })
        viewModel.topicState.observe(viewLifecycleOwner, Observer {
            val listState = it as BaseViewModel.ListState<TopicModel>
            // Each field of the state is checked on its own, so one state can replace the list and
            // also change the load-more status.
            if (listState.list != null) {
                adapter.setNewInstance(listState.list as MutableList<TopicModel>)
            }
            // No topics found: show the no-result view and load related suggestions
            if (listState.empty != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(bindingNoResult.root)
                suggestStringAdapter.data = null
                suggestStringAdapter.notifyDataChanged()
                // The suggestions are cleared first, and the related words requested here come
                // back through the relateWords observer above.
                viewModel.searchWord.value?.let { searchWord -> viewModel.requestRelate(searchWord)}
            }
            if (listState.error != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createErrorView(
                        requireContext(), recyclerview,
                        object : EmptyViewFactory {
                            // Retry shows a loading view right away and repeats the search with
                            // true as the first argument, while paging passes false.
                            override fun retry() {
                                adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
                                viewModel.searchWord.value?.let { searchWord -> viewModel.searchTopics(true, searchWord) }
                            }
                        }
                    )
                )
            }
            if (listState.more != null) {
                // Appends the page, then resets the footer so the next scroll to the end can
                // trigger another load.
                adapter.addData(listState.more)
                adapter.loadMoreModule.loadMoreComplete()
            }
            if (listState.end != null) {
                // With true, the footer is hidden rather than showing an end notice.
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            if (listState.fail != null) {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    /**
     * sharedViewModel scopes this to the activity, so the search word and results are shared with
     * the activity and its other pages.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    override fun initData() {

    }

    override fun initView() {
        bindingNoResult = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null))!!
        adapter = TopicReusltAdapter(R.layout.view_item_search_topic)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Auto load-more calls this near the bottom of the list; nothing is requested while no
            // search word is set.
            viewModel.searchWord.value?.let { searchWord -> viewModel.searchTopics(false, searchWord) }
        }
        // Starts a new search with the topic's name. A host of any other type would throw on the
        // cast, and a detached fragment does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val word = adapter.getItem(position).topicName
            (activity as SearchAcitivty?)?.performSearch(word)
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                v_2.a(18f),
                v_2.a(15f),
                v_2.a(18f),
                v_2.a(15f)
            )
        )
        binding.recyclerview.adapter = adapter
        // Starts with no data until relateWords delivers suggestions.
        suggestStringAdapter = SuggestStringAdapter(context, null)
        bindingNoResult.flowlayout.adapter = suggestStringAdapter
        bindingNoResult.flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val word = suggestStringAdapter.getItem(position)
                (activity as SearchAcitivty?)?.performSearch(word)
                // Returning true marks the tap as handled.
                return true
            }
        })
    }

    private lateinit var adapter: TopicReusltAdapter
    private lateinit var suggestStringAdapter: SuggestStringAdapter

    /**
     * It is inner so that binding can read the view model's current search word.
     */
    inner class TopicReusltAdapter(layoutId: Int) :
        BaseQuickAdapter<TopicModel, BaseDataBindingHolder<ViewItemSearchTopicBinding>>(layoutId),
        LoadMoreModule {
        override fun convert(
            viewItemSearchTopicBindingBaseDataBindingHolder: BaseDataBindingHolder<ViewItemSearchTopicBinding>,
            topicModel: TopicModel
        ) {
            viewItemSearchTopicBindingBaseDataBindingHolder.dataBinding?.apply {
                // Visibility is set on every bind because holders are recycled.
                tvTopicRank.visibility = View.GONE
                ivTopicCover.visibility = View.VISIBLE
                tvCounts.visibility = View.VISIBLE

                // The word is read at bind time, so rows bound after a new search use the new
                // word.
                val searchWord = viewModel.searchWord.value
                tvTopic.text = f.i.a.a(topicModel.topicName).a(searchWord, HighlightStyle.DEFAULT)
                tvTopicDes.text = topicModel.topicDes
            }
        }
    }
}
