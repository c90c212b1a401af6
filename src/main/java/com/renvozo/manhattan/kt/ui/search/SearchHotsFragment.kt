/*
 * Builds the search landing screen: a RecyclerView of hot topics with two header views, one
 * holding search-history tags and one holding hot-word tags. initView creates the headers and
 * adapters, loadInitialData asks the shared SearchViewModel for history and top entries, and
 * observeData pushes each LiveData emission into the matching adapter. The observers use the
 * lateinit bindings and adapters set up in initView, so initView has to run first. A history tag,
 * a hot word and a topic row all lead to search, which passes the text to the hosting
 * SearchAcitivty.
 */
package com.renvozo.manhattan.kt.ui.search

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.search.tag.adapter.HotWordsAdapter
import app.main.search.tag.adapter.SuggestStringAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchHotsBinding
import com.renvozo.manhattan.databinding.ViewHeaderSearchHistoryBinding
import com.renvozo.manhattan.databinding.ViewHeaderSearchHotBinding
import com.renvozo.manhattan.databinding.ViewItemSearchTopicBinding
import com.renvozo.manhattan.kt.model.bean.TopicModel
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment
import kotlinx.android.synthetic.main.fragment_search_hots.*
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import com.blankj.utilcode.util.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchHotsFragment : BaseVMFragment<FragmentSearchHotsBinding>(R.layout.fragment_search_hots) {

    companion object {
        private val TAG = SearchHotsFragment::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the activity and this
     * fragment read the same history and topic state.
     */
    private val viewModel by sharedViewModel<SearchViewModel>()

    private lateinit var bindingHistory: ViewHeaderSearchHistoryBinding
    private lateinit var bindingHot: ViewHeaderSearchHotBinding

    private lateinit var mistoryAdatper: SuggestStringAdapter
    private lateinit var mHotWordsAdatper: HotWordsAdapter
    private lateinit var mHotTopicAdatper: TopicAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        // The header is inflated without a parent so it can be attached later as an adapter
        // header; the !! throws if the layout has no data-binding root.
        bindingHistory = DataBindingUtil.bind<ViewHeaderSearchHistoryBinding>(LayoutInflater.from(context).
        inflate(R.layout.view_header_search_history, null))!!

        bindingHot = DataBindingUtil.bind<ViewHeaderSearchHotBinding>(LayoutInflater.from(context).
        inflate(R.layout.view_header_search_hot, null))!!

        //历史记录
        mistoryAdatper = SuggestStringAdapter(context, null)
        bindingHistory.clearIcon.setOnClickListener {
            showClearHistoryDialog()
        }
        bindingHistory.flowlayout.run {
            adapter = mistoryAdatper
            setOnTagClickListener { _, position, _ ->
                val keyWord = mistoryAdatper.getItem(position)
                search(keyWord)
                return@setOnTagClickListener true
            }
        }

        //热词
        mHotWordsAdatper = HotWordsAdapter(context, null)
        bindingHot.flowlayout.run {
            adapter = mHotWordsAdatper
            setOnTagClickListener { _, position, _ ->
                val keyWord = mHotWordsAdatper.getItem(position)
                // Hot-word items are objects, and the searchable text is their word field.
                search(keyWord.word)
                return@setOnTagClickListener true
            }
        }

        //热门话题
        mHotTopicAdatper = TopicAdapter(R.layout.view_item_search_topic)
        // The headers are shown in the order they are added: history first, then hot words, then
        // the topic rows.
        mHotTopicAdatper.addHeaderView(bindingHistory.root)
        mHotTopicAdatper.addHeaderView(bindingHot.root)
        mHotTopicAdatper.setOnItemClickListener { _, _, position ->
            val topic = mHotTopicAdatper.data[position]
            search(topic.topicName)
        }
        recyclerview.layoutManager = LinearLayoutManager(context)
        // The four spacing values are given in dp and converted to pixels for the current screen
        // density.
        recyclerview.addItemDecoration(RvSpacesItemDecoration(DensityUtils.dp2px(27f), DensityUtils.dp2px(12f), DensityUtils.dp2px(18f), DensityUtils.dp2px(12f)))
        recyclerview.adapter = mHotTopicAdatper
    }

    override fun loadInitialData() {
        viewModel.searchHistoryInit()
        viewModel.requestTopN()
    }

    private fun showClearHistoryDialog() {
        // No title is passed; confirming clears the history through the view model, and cancel
        // only dismisses the dialog.
        BasicGeneralDialogFragment.newInstance(
            null,
            StringUtils.getString(R.string.search_clear_search_history_record),
            { viewModel.clearSearchHistory() },
            { },
            StringUtils.getString(R.string.base_confirm),
            StringUtils.getString(R.string.base_cancel)
        ).show(parentFragmentManager, null)
    }

    private fun search(query: String){
        (activity as SearchAcitivty?)?.performSearch(query)
    }

    override fun observeData()= with(viewModel) {
        historyWords.observe(viewLifecycleOwner){ list ->
            //无历史记录时隐藏历史区域
            bindingHistory.root.visibility = if (ListUtils.isEmpty(list)) View.GONE else View.VISIBLE
            mistoryAdatper.dataList = list
            mistoryAdatper.notifyDataChanged()
        }

        hotWords.observe(viewLifecycleOwner){
            mHotWordsAdatper.dataList = it
            mHotWordsAdatper.notifyDataChanged()
        }

        topicList.observe(viewLifecycleOwner){ list ->
            mHotTopicAdatper.setNewInstance(list as MutableList<TopicModel>?)
        }
        // The explicit Unit makes the with block's expression body satisfy observeData's Unit
        // return.
        Unit
    }

    private inner class TopicAdapter(layoutResId: Int) :
        BaseQuickAdapter<TopicModel, BaseDataBindingHolder<ViewItemSearchTopicBinding>>(layoutResId) {
        override fun convert(
            viewItemSearchTopicBindingBaseDataBindingHolder: BaseDataBindingHolder<ViewItemSearchTopicBinding>,
            hotTopicModel: TopicModel
        ) {
            val binding: ViewItemSearchTopicBinding? = viewItemSearchTopicBindingBaseDataBindingHolder.dataBinding
            binding?.run {
                tvTopicRank.visibility = View.VISIBLE
                ivTopicCover.visibility = View.GONE
                val count = hotTopicModel.count
                // The counter is hidden when the count is null or zero.
                if (count != null && count > 0L){
                    tvCounts.visibility = View.VISIBLE
                    tvCounts.text = StringUtils.getString(R.string.search_recult_count, count)
                }else{
                    tvCounts.visibility = View.GONE
                }
                // getItemPosition returns the index in data, ignoring headers. For example, the
                // first topic gets index 0 and is shown as rank 1.
                val position = getItemPosition(hotTopicModel) + 1//位置索引从0开始，显示从1开始
                tvTopicRank.text = position.toString()
                // Ranks 1 to 3 are violet and later ranks are grey. For example, index 3 becomes
                // rank 4, which is black40.
                val numsColor = if (position>3){
                    ColorUtils.getColor(R.color.black40)
                }else{
                    ColorUtils.getColor(R.color.basic_violet)
                }
                tvTopicRank.setTextColor(numsColor)
                tvTopic.text = hotTopicModel.topicName
                // A null or empty description hides its view, so rows without one take up less
                // height.
                if(StringUtils.isEmpty(hotTopicModel.topicDes)){
                    tvTopicDes.visibility = View.GONE
                }else{
                    tvTopicDes.visibility = View.VISIBLE
                    tvTopicDes.text = hotTopicModel.topicDes
                }
            }
        }
    }

}
