/*
 * Shows a paged list of bonus works in a RecyclerView, fed by a view model shared with the host
 * activity. initView builds the adapter and hooks its load-more callback to fetch further pages.
 * loadInitialData requests the first page. observeViewModel turns each emitted state into a list
 * replacement, an empty or error view, or a load-more status. Requests pass true for the first
 * page and retries, and false for later pages.
 */
package com.renvozo.manhattan.kt.ui.bonus

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentBonusPagerWorksBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardWorkAdapter
import kotlinx.android.synthetic.main.fragment_bonus_pager_works.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.hangout.view.EmptyViewHelper as EmptyViewFactory

class BonusPagerWorksFragment : BaseVMFragment<FragmentBonusPagerWorksBinding>(R.layout.fragment_bonus_pager_works) {
    /**
     * Koin's sharedViewModel scopes this instance to the activity, so other fragments in that
     * activity see the same state.
     */
    private val viewModel: BonusViewModel by sharedViewModel()

    private lateinit var adapter: BasicCardWorkAdapter

    override fun initView() {
        adapter = BasicCardWorkAdapter(2)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getBonusWorks(false)
        }
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
    }

    override fun observeViewModel() {
        viewModel.bonusWorksState.observe(viewLifecycleOwner) {
            // Each non-null state field is handled in order, so if data and isEmpty arrive
            // together, the empty view replaces the list.
            it.data?.apply {
                adapter.setNewInstance(this as MutableList)
            }
            it.isEmpty?.let { empty ->
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createEmptyView(
                        requireContext(),
                        recyclerview,
                        resources.getString(R.string.publish_manage_empty_tip), true
                    )
                )
            }
            if (it.isNetError != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createErrorView(
                        requireContext(),
                        recyclerview
                    ) {
                        // Retrying from the error view fetches the first page again, as the
                        // initial load does.
                        viewModel.getBonusWorks(true)
                    }
                )
            }

            it.loadMoreList?.let { loadMoreList ->
                adapter.addData(loadMoreList)
                // Ends the footer's loading state after the page is appended.
                adapter.loadMoreModule.loadMoreComplete()
            }

            it.loadMoreEnd?.let { end ->
                adapter.loadMoreModule.loadMoreEnd(true)
            }

            it.loadMoreError?.let { error ->
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * This reads the lateinit adapter, so initView must have run first.
     */
    override fun loadInitialData() {
        // Placeholder view while the first page is loading
        adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
        viewModel.getBonusWorks(true)
    }

    companion object
}
