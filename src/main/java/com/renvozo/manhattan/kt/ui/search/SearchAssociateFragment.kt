/*
 * Lists suggestion words for the text typed in SearchAcitivty, using the SearchViewModel instance
 * shared with that activity. Each change of searchWord either clears the list when there is no
 * network or asks the view model for suggestions. The associateWords result then replaces the
 * adapter's data. Each row highlights the current search word inside the suggestion, and tapping a
 * row passes that word back to the activity's startContextSearch.
 */
package com.renvozo.manhattan.kt.ui.search

import androidx.recyclerview.widget.LinearLayoutManager
import app.common.core.ui.widget.highlight.HighlightStyle
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchAssociateBinding
import com.renvozo.manhattan.databinding.ViewItemSearchAssociateBinding
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import kotlinx.android.synthetic.main.fragment_search_associate.*
import lib.text.span.HighlightText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchAssociateFragment :
    BaseVMFragment<FragmentSearchAssociateBinding>(R.layout.fragment_search_associate) {

    companion object {
        val TAG: String = SearchAssociateFragment::class.java.simpleName
    }

    /**
     * sharedViewModel resolves the activity-scoped instance, the same one SearchAcitivty writes
     * searchWord into.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    /**
     * Assigned in initRecyclerView; both observers call into it, so it must exist before either
     * LiveData delivers a value.
     */
    private lateinit var adapter: AssociateAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initObservers() {
        // Also fires when startContextSearch sets the final word, so a suggestion request is made
        // then too, even though the fragment is hidden.
        viewModel.searchWord.observe(viewLifecycleOwner) {
            if (!NetworkUtils.isConnected()) {
                adapter.setNewInstance(null)
            } else if (it != null) {
                viewModel.requestAssociate(it)
            }
        }
        viewModel.associateWords.observe(viewLifecycleOwner) {
            adapter.setNewInstance(it as MutableList<String>)
        }
    }

    override fun initRecyclerView() {
        adapter = AssociateAdapter(R.layout.view_item_search_associate)
        // The row's word is handed to the activity; the nullable cast means a detached fragment
        // does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            (activity as SearchAcitivty?)?.startContextSearch(item)
        }
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(30f),
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(0f)
            )
        )
    }

    inner class AssociateAdapter(layoutResId: Int) :
        BaseQuickAdapter<String, BaseDataBindingHolder<ViewItemSearchAssociateBinding>>(layoutResId) {
        override fun convert(
            viewItemSearchAssociateBindingBaseDataBindingHolder: BaseDataBindingHolder<ViewItemSearchAssociateBinding>,
            s: String
        ) {
            viewItemSearchAssociateBindingBaseDataBindingHolder.dataBinding?.let {
                // The word is read at bind time, so rows bound after the input changes highlight
                // the newest text rather than the one that produced the list.
                val searchWord = viewModel.searchWord.value
                // 高亮显示输入的搜索词
                val highlightText = HighlightText(s)
                highlightText.highlight(searchWord, HighlightStyle)
                it.tvAccociate.text = highlightText
            }
        }

    }

    override fun initData() {
    }
}
