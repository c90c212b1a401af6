/*
 * Shows the bonus rows as a paged list driven by the BonusViewModel it shares with BonusActivity.
 * initView builds the adapter and turns on automatic load-more, which asks for the next page.
 * loadInitialData shows a loading view and asks for the first page. observeViewModel turns each
 * state the view model emits into adapter calls: replace the list, show an empty or error view,
 * append a page, or end or fail loading more.
 */
package com.renvozo.manhattan.kt.ui.bonus

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentBonusPagerRowsBinding
import com.renvozo.manhattan.kt.adapter.BonuesRowsAdatper
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BonusPagerRowsFragment : BaseVMFragment<FragmentBonusPagerRowsBinding>(R.layout.fragment_bonus_pager_rows) {

    /**
     * sharedViewModel takes the activity's instance, so this page uses the same BonusViewModel as
     * BonusActivity.
     */
    private val viewModel: BonusViewModel by sharedViewModel()

    private lateinit var adapter: BonuesRowsAdatper

    override fun initView() {
        adapter = BonuesRowsAdatper()
        // With auto load-more on, reaching the end of the list calls getBonusRows(false) to fetch
        // the next page.
        adapter.loadMoreModule.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            setOnLoadMoreListener(OnLoadMoreListener { viewModel.getBonusRows(false) })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@BonusPagerRowsFragment.context)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // labelled this reaches the fragment's field.
            adapter = this@BonusPagerRowsFragment.adapter
        }
    }

    override fun observeViewModel() {
        // Each state field is checked on its own, in this order, so a state carrying several
        // non-null fields applies all of them one after another.
        viewModel.bonusRowsState.observe(viewLifecycleOwner) { state ->
            state.list?.also {
                // Replaces the whole list with the first page; the cast is needed because
                // setNewInstance takes a mutable list.
                adapter.setNewInstance(it as MutableList)
            }
            state.empty?.also {
                // Rows are cleared before the empty view is set, so no earlier page stays on
                // screen with it.
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createEmptyView(
                        requireContext(),
                        requireView().findViewById<RecyclerView>(R.id.recyclerview),
                        resources.getString(R.string.publish_manage_empty_tip),
                        true
                    )
                )
            }
            // Errors also clear the rows; the error view's callback retries with
            // getBonusRows(true).
            state.error?.also {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createErrorView(
                        requireContext(),
                        requireView().findViewById<RecyclerView>(R.id.recyclerview)
                    ) {
                        // retry the first page
                        viewModel.getBonusRows(true)
                    }
                )
            }
            state.moreList?.also {
                // The new page is appended, and loadMoreComplete lets the next scroll to the end
                // trigger another request.
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            state.loadEnd?.also {
                // No more pages exist, so load-more stops asking; true is passed as the argument.
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            state.loadFail?.also {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun loadInitialData() {
        // The loading view is set before the first request and stays until a state replaces the
        // list or sets an empty or error view.
        adapter.setEmptyView(
            EmptyViewFactory.createLoadingView(
                requireContext(),
                requireView().findViewById<RecyclerView>(R.id.recyclerview)
            )
        )
        viewModel.getBonusRows(true)
    }
}
