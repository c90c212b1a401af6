package com.renvozo.manhattan.kt.ui.rank.user

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingUserPagerTotalBinding
import com.renvozo.manhattan.kt.adapter.RankingUserAdapter
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import f.x.a.b.b.c.f
import kotlinx.android.synthetic.main.fragment_ranking_user_pager_total.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.clipboard.ToastUtils2 as ToastUtils
import shared.app.core.common.stats.page.PageInfo
import shared.app.core.feature.account.AccountUtils
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import shared.app.core.feature.module.web.WebConfig

class RankingUserPagerTotalFragment
    : BaseVMFragment<FragmentRankingUserPagerTotalBinding>(R.layout.fragment_ranking_user_pager_total) {
    override val pageInfo: PageInfo?
        get() = PageInfo("rank_page_rank", "总榜")

    companion object

    // Assigned in initViews; observeViewModel and loadData use it, so they must run after that.
    private lateinit var adapter: RankingUserAdapter
    // Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
    // see the same instance.
    private val viewModel: RankingUserViewModel by sharedViewModel()

    override fun observeViewModel() {
        // Each field is checked on its own, so one model with several non-null fields applies all
        // of them, in this order.
        viewModel.totalUiStatus.observe(viewLifecycleOwner) { model ->
            model.list?.let {
                // The first page replaces the whole list; later pages arrive through "more" and
                // are appended.
                adapter.setNewInstance(it as MutableList)
                smart_refresh_view.a()
            }
            model.empty?.let {
                // The empty view only shows while the adapter has no data, so the list is cleared
                // first.
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), recyclerview))
                smart_refresh_view.a()
            }
            model.error?.let {
                adapter.setNewInstance(null)
                // Retry goes through loadData, which shows the loading view again before
                // requesting.
                adapter.setEmptyView(EmptyViewFactory.createErrorView(requireContext(), recyclerview) { loadData() })
                smart_refresh_view.a()
            }
            model.more?.let {
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            model.loadMoreEnd?.let {
                // Passing true hides the end-of-list footer instead of showing it.
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            model.loadMoreFail?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initViews() {
        adapter = RankingUserAdapter(false)
        adapter.loadMoreModule.isEnableLoadMore = true
        // A first page too short to fill the screen does not start load-more by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        // refresh listener
        smart_refresh_view.f0 = f { refreshLayout ->
            if (!NetworkUtils.c()) {
                ToastUtils.show(R.string.network_error)
                refreshLayout.a()
            } else {
                // true is passed on refresh and initial load; load-more passes false.
                viewModel.getRankingTotalList(true)
            }
        }
        view_when_total_rv_top_radius.visibility = View.VISIBLE
        iv_ranking_rule.setOnClickListener {
            WebViewActivity.start(requireContext(), null, WebConfig.rankingRuleUrl, null)
        }
        tv_achieve_total.setOnClickListener {
            AccountUtils.checkLogin(requireContext()) {
                FansAchieveActivity.startActivity(this@RankingUserPagerTotalFragment)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getRankingTotalList(false)
        }
    }

    override fun loadData() {
        adapter.setNewInstance(null)
        adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
        viewModel.getRankingTotalList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
