/*
 * Shows a profile's rewrites from the shared ProfileViewModel's rewritesState in a paged
 * RecyclerView. initData reads the target user id and guest flag from the arguments. observeData
 * maps each ListState to adapter updates. The load-more listener and the error retry request pages
 * for that user. Until rewritesState emits, the list shows the loading view set in initView, and
 * tapping a card opens the detail screen for its conversation and message.
 */
package com.renvozo.manhattan.kt.ui.user

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentProfileRewritesBinding
import com.renvozo.manhattan.kt.model.bean.RewriteModel
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.ui.adapter.BasicCardRewriteAdapter
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import app.base.core.common.user.UserManager
import kotlinx.android.synthetic.main.fragment_profile_rewrites.*
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ProfileRewriteFragment : BaseVMFragment<FragmentProfileRewritesBinding>(R.layout.fragment_profile_rewrites) {
    /**
     * Used for requests only when isGuest is true; otherwise requests use the current user id.
     */
    var userId: Long = 0
    var isGuest = false
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(ProfileViewModel::class)
    }

    private val rewritesAdapter by lazy {
        BasicCardRewriteAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        // With no arguments, both fields fall back to the current user and non-guest, and missing
        // keys in present arguments fall back the same way.
        userId = if (arguments == null) UserManager.getCurrentUserId() else requireArguments().getLong("user_id", UserManager.getCurrentUserId())
        isGuest = if (arguments == null) false else requireArguments().getBoolean("is_guest", false)
    }

    override fun observeData() {
        viewModel.rewritesState.observe(viewLifecycleOwner, object : Observer<BaseViewModel.ListState<RewriteModel>> {
            override fun onChanged(state: BaseViewModel.ListState<RewriteModel>) {
                // Several non-null fields of one ListState are applied in this order, so a state
                // with both items and isEnd replaces the list and then closes paging.
                state.items?.let {
                    rewritesAdapter.setNewInstance(it as MutableList<RewriteModel>)
                }

                state.isEmpty?.also {
                    rewritesAdapter.setNewInstance(null)
                    rewritesAdapter.setEmptyView(
                        EmptyViewFactory.createEmptyView(
                            requireContext(), recyclerview,
                            resources.getString(R.string.publish_manage_empty_tip), true
                        )
                    )
                }

                state.error?.also {
                    rewritesAdapter.setNewInstance(null)
                    rewritesAdapter.setEmptyView(EmptyViewFactory.createErrorView(
                        requireContext(), recyclerview, object : EmptyViewFactory.RetryListener {
                            override fun retry() {
                                rewritesAdapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
                                // Passes true, as against false from the load-more listener, and
                                // picks the same user id as load-more does.
                                viewModel.getRewritesList(if (isGuest) userId else UserManager.getCurrentUserId(), true)
                            }
                        }
                    ))
                }

                state.moreItems?.also {
                    // Appends to the adapter's data and notifies it, then marks the page as finished
                    // so further loads can trigger.
                    rewritesAdapter.addData(it)
                    rewritesAdapter.loadMoreModule.loadMoreComplete()

                }

                state.isEnd?.also {
                    // Passing true hides the end-of-list footer instead of showing it.
                    rewritesAdapter.loadMoreModule.loadMoreEnd(true)
                }

                state.loadFailed?.also {
                    // The failed footer lets the user trigger the same load-more request again.
                    rewritesAdapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    override fun initView() {
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@ProfileRewriteFragment.context)
            adapter = rewritesAdapter
        }

        rewritesAdapter.apply {
            setEmptyView(EmptyViewFactory.createLoadingView(this@ProfileRewriteFragment.context, binding.recyclerview))
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            // With this off, load-more does not fire when the first page is too short to fill the
            // screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                viewModel.getRewritesList(if (isGuest) userId else UserManager.getCurrentUserId(), false)
            }
            setOnItemClickListener { adapter, view, position ->
                val rewriteModel = adapter.data[position] as RewriteModel
                ZitiaoDetailActivityJava.startLocalDetail(
                    activity,
                    rewriteModel.conversationId,
                    true,
                    1,
                    rewriteModel.idMessage,
                    "403",
                    null,
                    position - adapter.headerLayoutCount
                )
            }
        }

    }

    companion object {
    }

}
