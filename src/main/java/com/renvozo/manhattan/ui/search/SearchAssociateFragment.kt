/*
 * Lists suggestion words for the keyword being typed, using the same SearchViewModel instance as
 * the hosting activity. Each new searchKeyword value requests associate words when the network is
 * up and clears the list when it is not. associateWords then replaces the adapter's data. Each row
 * highlights the current keyword, and tapping a row runs the activity's search with that word.
 */
package com.renvozo.manhattan.ui.search

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterSearchAssociateBinding
import com.renvozo.manhattan.databinding.FragmentSearchAssociateBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import shared.text.span.HighlightStyle
import shared.text.span.HighlightSpannable
import app.locale.DensityUtils

class SearchAssociateFragment :
    BaseVMFragment<FragmentSearchAssociateBinding>(R.layout.fragment_search_associate) {

    /**
     * Scoped to the activity, so this is the same instance whose searchKeyword SearchAcitivty
     * writes.
     */
    val viewModel by sharedViewModel<SearchViewModel>()

    private lateinit var adapter: AssociateAdapter

    override fun initData() {
        // The observers below use the lateinit adapter, so initView must have set it before either
        // of them fires.
        viewModel.searchKeyword.observe(viewLifecycleOwner) {
            // When offline, the list is emptied and no request is made.
            if (NetworkUtils.isConnected().not()) {
                adapter.setNewInstance(null)
                return@observe
            }

            it?.run {
                viewModel.requestAssociate(this)
            }
        }

        viewModel.associateWords.observe(viewLifecycleOwner) {
            adapter.run {
                setNewInstance(it as MutableList<String>)
            }
        }
    }

    override fun initView() {
        adapter = AssociateAdapter(R.layout.adapter_search_associate)

        // The cast yields null when the fragment is detached, and then the tap does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = this.adapter.getItem(position)
            (activity as SearchAcitivty?)?.run {
                startContextSearch(bean)
            }
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter

        // The spacing values are given in dp and converted to px here.
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                DensityUtils.dp2px(18f),
                DensityUtils.dp2px(30f),
                DensityUtils.dp2px(18f),
                DensityUtils.dp2px(0f),
            )
        )
    }

    override fun initListener() {

    }


    inner class AssociateAdapter(layoutResId: Int) :
        BaseQuickAdapter<String, BaseDataBindingHolder<AdapterSearchAssociateBinding>>(layoutResId) {

        override fun convert(
            viewItemSearchAssociateBindingBaseDataBindingHolder: BaseDataBindingHolder<AdapterSearchAssociateBinding>,
            s: String
        ) {
            viewItemSearchAssociateBindingBaseDataBindingHolder.dataBinding?.run {
                // The keyword is read when each row is bound, so the highlight follows whatever
                // searchKeyword holds at that moment.
                val keyword = viewModel.searchKeyword.value
                val text = HighlightSpannable(s).apply {
                    highlight(keyword, HighlightStyle.COLOR)
                }

                tvAccociate.text = text
            }
        }
    }

    companion object {

        @JvmStatic val TAG = SearchAssociateFragment::class.java.simpleName
    }
}
