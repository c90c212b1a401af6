/*
 * Shows the total ranking list as a pull-to-refresh, load-more list. The view model is shared with
 * the host activity scope through Koin's sharedViewModel. initViews must run before loadData or
 * observeViewModel, because both use the lateinit adapter. Requests go out through
 * getRankingTotalList: with true on first load and pull-to-refresh, and with false from the
 * load-more listener. Every result comes back as a totalUiStatus model, and its non-null fields
 * decide how the adapter and refresh layout update.
 */
package com.renvozo.manhattan.kt.ui.rank.user

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingUserPagerTotalBinding
import com.renvozo.manhattan.kt.adapter.RankingUserAdapter
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.kt.BaseVMFragment
import kotlinx.android.synthetic.main.fragment_ranking_user_pager_total.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.clipboard.ToastUtils as ToastUtils
import com.renvozo.manhattan.libcore.base.PageInfo
import com.renvozo.manhattan.utils.ConfigConstants
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import common.core.base.config.web.WebConfig

class RankingUserPagerTotalFragment
    : BaseVMFragment<FragmentRankingUserPagerTotalBinding>(R.layout.fragment_ranking_user_pager_total) {
    override fun getPageInfo(): PageInfo? = PageInfo("rank_page_rank", "总榜")

    companion object

    private lateinit var adapter: RankingUserAdapter
    private val viewModel: RankingUserViewModel by sharedViewModel()

    override fun observeViewModel() {
        // Each field is checked on its own, so one model with several non-null fields runs several
        // branches in the order written.
        viewModel.totalUiStatus.observe(viewLifecycleOwner) { model ->
            model.refreshNewData?.let {
                // A new instance replaces the whole list rather than appending, so stale rows from
                // an earlier refresh are dropped.
                adapter.setNewInstance(it as MutableList<ConversationBean>)
                smart_refresh_view.finishRefresh()
            }
            model.refreshNoData?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), recyclerview))
                smart_refresh_view.finishRefresh()
            }
            model.refreshException?.let {
                adapter.setNewInstance(null)
                // The retry callback reruns loadData, which shows the loading view again before
                // requesting.
                adapter.setEmptyView(EmptyViewFactory.createErrorView(requireContext(), recyclerview, { loadData() }))
                smart_refresh_view.finishRefresh()
            }
            model.loadMoreNewData?.let {
                adapter.addData(it)
                // Marking load-more complete lets the listener fire again on the next scroll to
                // the bottom.
                adapter.loadMoreModule.loadMoreComplete()
            }
            model.loadMoreNoData?.let {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            model.loadMoreException?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initViews() {
        adapter = RankingUserAdapter(false)
        adapter.loadMoreModule.isEnableLoadMore = true
        // With this off, load-more does not trigger while the first page is too short to fill the
        // screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        // refresh listener
        smart_refresh_view.setOnRefreshListener { refreshLayout ->
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show(R.string.network_error)
                refreshLayout.finishRefresh()
            } else {
                viewModel.getRankingTotalList(true)
            }
        }
        view_when_total_rv_top_radius.visibility = View.VISIBLE
        iv_ranking_rule.setOnClickListener {
            WebViewActivity.start(requireContext(), null, WebConfig.rankingRuleUrl, null)
        }
        tv_achieve_total.setOnClickListener {
            // The achievement screen opens only through checkLogin's callback.
            ConfigConstants.checkLogin(requireContext()) {
                FansAchieveActivity.startActivity(this@RankingUserPagerTotalFragment)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getRankingTotalList(false)
        }
    }

    override fun loadData() {
        // Existing rows are cleared first so the loading view can show in the emptied list.
        adapter.setNewInstance(null)
        adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
        viewModel.getRankingTotalList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
