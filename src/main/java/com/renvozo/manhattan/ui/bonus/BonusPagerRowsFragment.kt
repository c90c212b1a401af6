/*
 * Shows the bonus record list in a RecyclerView with paging. initView builds the adapter with auto
 * load-more, initData observes bonusRowsState on the activity-shared BonusViewModel, and
 * initListener shows a loading view and requests data. getBonusRows(true) serves the first load
 * and error retry; the load-more listener uses false. Each non-null field of a state is applied in
 * turn, so one state can change both the list and the load-more status.
 */
package com.renvozo.manhattan.ui.bonus

import androidx.recyclerview.widget.LinearLayoutManager
import app.hangout.view.EmptyViewHelper
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.BonusBean
import com.renvozo.manhattan.adapter.BonuesRowsAdatper
import com.renvozo.manhattan.databinding.FragmentBonusPagerRowsBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 发放记录
 */
class BonusPagerRowsFragment :
        BaseVMFragment<FragmentBonusPagerRowsBinding>(R.layout.fragment_bonus_pager_rows) {

    private val viewModel by sharedViewModel<BonusViewModel>()

    private fun getBonusViewModel() = viewModel

    /**
     * initView must create this before initListener or initData use it, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BonuesRowsAdatper

    companion object {
    }

    override fun initListener() {
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview))
        getBonusViewModel().getBonusRows(true)
    }

    override fun initData() {
        // Using viewLifecycleOwner removes the observer with the view, so a recreated view does
        // not get a second one.
        getBonusViewModel().bonusRowsState.observe(this.viewLifecycleOwner, {
            // A non-null items replaces the whole list; the cast requires the list to be a
            // MutableList of BonusBean.
            it.items?.let { refresh ->
                adapter.setNewInstance(refresh as MutableList<BonusBean>)
            }
            // A non-null hasMore clears the list and shows the empty view with the tip text.
            it.hasMore?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewHelper.createEmptyView(requireContext(),binding.recyclerview,resources.getString(R.string.publish_manage_empty_tip),true))
            }
            it.errorMsg?.let { r ->
                adapter.setNewInstance(null)
                // The error view's retry repeats the initial load with true.
                adapter.setEmptyView(EmptyViewHelper.createErrorView(requireContext(),binding.recyclerview, {
                    getBonusViewModel().getBonusRows(true)
                }))
            }
            it.extraItems?.let { e ->
                adapter.addData(e)
                // Marking the page complete lets the next scroll to the end request another page.
                adapter.loadMoreModule.loadMoreComplete()
            }
            it.isRefresh?.let { endValue ->
                adapter.loadMoreModule.loadMoreEnd(false)
            }
            it.message?.let { m ->
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    override fun initView() {
        adapter = BonuesRowsAdatper()
        adapter.loadMoreModule.isEnableLoadMore = true
        // Auto mode calls the listener below when the list is scrolled near its end, passing false
        // for the next page.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            getBonusViewModel().getBonusRows(false)
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
    }
}
