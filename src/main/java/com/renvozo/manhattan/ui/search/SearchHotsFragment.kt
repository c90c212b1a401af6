/*
 * Shows search history tags, hot word tags and a list of top topics in one RecyclerView, where the
 * history and hot-word sections are header views of the topic adapter. SearchViewModel is shared
 * with the host activity, and its LiveData drives all three sections. initView builds the header
 * bindings and adapters that initData's observers write into, so initView must have run before any
 * observer fires. Clicking a tag hands its word to the host activity's startContextSearch, and
 * clicking a topic opens TopicListActivity.
 */
package com.renvozo.manhattan.ui.search

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.widget.tag.SearchTagAdapter
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.TopicSearchResultAdatper
import com.renvozo.manhattan.databinding.FragmentSearchHotsBinding
import com.renvozo.manhattan.databinding.ViewSearchHistoryHeaderBinding
import com.renvozo.manhattan.databinding.ViewSearchHotHeaderBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.HotWordsBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.ui.topic.TopicListActivity
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchHotsFragment :
    BaseVMFragment<FragmentSearchHotsBinding>(R.layout.fragment_search_hots) {
    companion object {
        private val TAG: String = SearchHotsFragment::class.java.simpleName
    }

    lateinit var bindingHistory: ViewSearchHistoryHeaderBinding
    lateinit var bindingHot: ViewSearchHotHeaderBinding

    lateinit var historyAdatper: SearchTagAdapter
    lateinit var mHotWordsAdatper: SearchTagAdapter
    lateinit var mHotTopicSearchResultAdatper: TopicSearchResultAdatper
    /**
     * sharedViewModel scopes this instance to the host activity, so the activity and this fragment
     * read and change the same history and results.
     */
    val viewModel: SearchViewModel by sharedViewModel()

    override fun initListener() {
        // Both calls only start loading; the results come back through the LiveData observed in
        // initData.
        viewModel.searchHistoryInit()
        viewModel.requestTopN()
    }

    override fun initData() {

        viewModel.historyWords.observe(viewLifecycleOwner, object : Observer<List<String>?> {
            override fun onChanged(t: List<String>?) {
                // The history header is hidden whenever CollectionUtils.isEmpty(t) is true, so an empty section takes
                // no space.
                bindingHistory.root.visibility = if (CollectionUtils.isEmpty(t)) View.GONE else View.VISIBLE
                historyAdatper.setData(t)
            }
        })
        viewModel.hotWords.observe(viewLifecycleOwner, object : Observer<List<HotWordsBean>?> {
            override fun onChanged(t: List<HotWordsBean>?) {
                // Builds a new list of word strings and skips entries whose word is null, so [a,
                // null, b] becomes [a, b] and a null list becomes empty. Unlike the history
                // header, the hot header stays visible when this list is empty.
                mHotWordsAdatper.setData(mutableListOf<String>().apply {
                    t?.forEach {
                        it.word?.let { word -> add(word) }
                    }
                })
            }
        })

        viewModel.topicTopN.observe(viewLifecycleOwner, object : Observer<List<TopicBean>?> {
            override fun onChanged(t: List<TopicBean>?) {
                mHotTopicSearchResultAdatper.setNewInstance(t as MutableList<TopicBean>?)
            }
        })
    }

    override fun initView() {
        // Both headers are inflated with no parent so they can be handed to the topic adapter as
        // header views; the !! fails at once if the layout has no binding.
        bindingHistory = DataBindingUtil.bind<ViewSearchHistoryHeaderBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.view_search_history_header,
                null
            )
        )!!
        bindingHot = DataBindingUtil.bind<ViewSearchHotHeaderBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.view_search_hot_header,
                null
            )
        )!!
        historyAdatper = SearchTagAdapter(requireContext(), null)
        // Confirming the dialog clears the history through the view model, and the historyWords
        // observer then empties and hides the history header; cancelling does nothing.
        bindingHistory.ivDelete.setOnClickListener {
            GeneralOptionsCenterDialog.create(
                null, StringUtils.getString(R.string.search_clear_search_history_record),
                { viewModel.searchHistoryClear() },
                { },
                StringUtils.getString(R.string.base_confirm),
                StringUtils.getString(R.string.base_cancel),
            ).show(parentFragmentManager, null)
        }
        bindingHistory.flowlayout.adapter = historyAdatper
        // Returning true marks the tag click as handled; if the fragment has no activity, the safe
        // call skips the search.
        bindingHistory.flowlayout.setOnTagClickListener { _, position, _ ->
            val word = historyAdatper.getItem(position)
            (activity as SearchAcitivty?)?.startContextSearch(word)
            true
        }

        mHotWordsAdatper = SearchTagAdapter(requireContext(), null)
        bindingHot.flowlayout.adapter = mHotWordsAdatper
        bindingHot.flowlayout.setOnTagClickListener { _, position, _ ->
            val word = mHotWordsAdatper.getItem(position)
            (activity as SearchAcitivty?)?.startContextSearch(word)
            true
        }


        mHotTopicSearchResultAdatper = TopicSearchResultAdatper(viewModel, true)
        mHotTopicSearchResultAdatper.setOnItemClickListener { adapter, view, position ->
            TopicListActivity.launch(requireContext(), adapter.data[position] as TopicBean)
        }
        // Headers are added in this order, so the history section sits above the hot-word section
        // and both come before the topic rows.
        mHotTopicSearchResultAdatper.addHeaderView(bindingHistory.root)
        mHotTopicSearchResultAdatper.addHeaderView(bindingHot.root)

        // Spacing is given in dp and converted to pixels for the current screen, so 27dp becomes
        // 54px at a density of 2.
        val leftSpace = SizeUtils.dp2px(27.0f)
        val topSpace = SizeUtils.dp2px(12.0f)
        val rightSpace = SizeUtils.dp2px(18.0f)
        val bottomSpace = SizeUtils.dp2px(12.0f)
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                leftSpace,
                topSpace,
                rightSpace,
                bottomSpace
            )
        )
        binding.recyclerview.adapter = mHotTopicSearchResultAdatper
    }
}
