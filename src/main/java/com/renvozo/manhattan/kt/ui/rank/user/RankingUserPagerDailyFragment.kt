/*
 * Shows a daily ranking of users with pull-to-refresh, paged loading, a date-picker popup and a
 * panel with the signed-in user's own rank. initViews builds the adapter and wires every listener,
 * initData shows a loading view and asks for the first page, and observeViewModel applies the view
 * model's results to the list, the refresh layout and the self panel. The adapter is lateinit and
 * only assigned in initViews, so initViews must run before initData or any observer touches it.
 * selectedDate is the shared state: refresh, load-more and the date popup all request data for it.
 */
package com.renvozo.manhattan.kt.ui.rank.user

import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.libcore.base.PageInfo
import app.clipboard.ToastUtils as ToastUtils
import app.module.main.feature.ui.rank.user.AchieveDailyListener
import app.module.main.feature.ui.rank.user.RetryListener
import app.module.main.feature.ui.rank.user.SelfRankListener
import common.core.base.config.web.WebConfig
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.util.TimeFormatter
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingUserPagerDailyBinding
import com.renvozo.manhattan.kt.adapter.RankingUserAdapter
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.kt.BaseVMFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_ranking_user_pager_daily.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import razerdp.basepopup.BasePopupWindow

class RankingUserPagerDailyFragment : BaseVMFragment<FragmentRankingUserPagerDailyBinding>(
    R.layout.fragment_ranking_user_pager_daily
) {

    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so its LiveData is
     * shared with other fragments of that activity.
     */
    private val viewModel: RankingUserViewModel by sharedViewModel()
    private lateinit var adapter: RankingUserAdapter

    // 当前选中日期
    private var selectedDate: Date = TimeUtils.getNowDate()

    override fun getPageInfo(): PageInfo? {
        return PageInfo("rank_page_rank", "日榜")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        // Clearing the list first lets the loading view show as the adapter's empty view until the
        // first result arrives.
        adapter.setNewInstance(null)
        adapter.setEmptyView(
            EmptyViewFactory.createLoadingView(
                requireContext(),
                recyclerview
            )
        )
        // The first argument true asks for a fresh first page, not the next page.
        viewModel.getRankingDailyList(true, TimeUtils.getNowDate())
    }

    override fun observeViewModel() {
        // A null self-rank value is ignored, so the panel keeps whatever it showed before.
        viewModel.userSelfRank.observe(viewLifecycleOwner, {
            it?.let { selfBean ->
                bindSelfInfo(selfBean.rank, selfBean.current, selfBean.prev)
            }
        })

        // Each non-null field of the status is applied in turn; refresh branches replace the list
        // and stop the refresh spinner, and load-more branches update the adapter's footer state.
        viewModel.dailyUiStatus.observe(viewLifecycleOwner, Observer {
            it.refreshNewData?.run {
                // The payload is cast unchecked to MutableList<ConversationBean> so the adapter
                // can hold it as its data.
                adapter.setNewInstance(this as MutableList<ConversationBean>)
                smart_refresh_view.finishRefresh()
            }

            it.refreshNoData?.run {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createEmptyView(
                        requireContext(),
                        recyclerview
                    )
                )
                smart_refresh_view.finishRefresh()
            }

            // On a failed refresh the list is emptied and an error view offers retry through a
            // RetryListener given this fragment.
            it.refreshException?.run {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewFactory.createErrorView(
                        requireContext(),
                        recyclerview,
                        RetryListener(this@RankingUserPagerDailyFragment)
                    )
                )
                smart_refresh_view.finishRefresh()
            }

            it.loadMoreNewData?.run {
                // Appends the next page, then marks the load finished so the adapter can trigger
                // another one.
                adapter.addData(this)
                adapter.loadMoreModule.loadMoreComplete()
            }

            it.loadMoreNoData?.run {
                // Called when a load-more returns no data; the argument true asks the library to
                // hide its end-of-list footer.
                adapter.loadMoreModule.loadMoreEnd(true)
            }

            it.loadMoreException?.run {
                adapter.loadMoreModule.loadMoreFail()
            }
        })

        // Hands the ranking config to the adapter.
        viewModel.rankingConfig.observe(viewLifecycleOwner, {
            adapter.rankingConfig = it
        })
    }

    override fun initViews() {
        adapter = RankingUserAdapter(true)
        adapter.loadMoreModule.isEnableLoadMore = true
        // Paging is on, but it is not triggered while the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter

        smart_refresh_view.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Offline, the refresh is ended at once with a toast and no request, so the
                // spinner does not hang.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(R.string.network_error)
                    refreshLayout.finishRefresh()
                    return
                }
                // Pull-to-refresh reloads the first page for the date currently selected, not
                // always for today.
                viewModel.getRankingDailyList(true, selectedDate)
            }
        })

        // 排行规则
        iv_ranking_rule.setOnClickListener {
            WebViewActivity.start(
                requireContext(),
                null,
                WebConfig.rankingRuleUrl,
                null
            )
        }

        // 点击自己榜单
        layout_self.setOnClickListener {
            // Tapping the self panel goes through checkLogin with a SelfRankListener holding this
            // fragment.
            ConfigConstants.checkLogin(requireContext(), SelfRankListener(this))
        }

        // Calendar.MONTH is zero-based, so one is added: March gives 2, shown as month 3.
        val month =
            TimeFormatter.formatTwoDigits(Calendar.getInstance().get(Calendar.MONTH) + 1)
        val day = TimeFormatter.formatTwoDigits(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

        // 数据日期
        tv_daily_date.text = "$month.$day"

        // 数据日期
        tv_daily_date.text = TimeFormatter.formatDate(TimeUtils.getNowDate())

        //达标
        tv_achieve_daily.setOnClickListener {
            ConfigConstants.checkLogin(requireContext(), AchieveDailyListener(this))
        }

        // 上啦加载监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false asks for the next page of the same selectedDate.
            viewModel.getRankingDailyList(false, selectedDate)
        }

        // 设置自己的信息
        bindSelfInfo(null, null, null)

        // 数据选取
        layout_data_selector.setOnClickListener {
            // A new popup is built on every tap and seeded with the current selectedDate so it
            // opens on that day.
            val rankingUserPopupWindow = RankingUserDailyDateSelectorPopupWindow(
                requireContext(),
                selectedDate,
                object :
                    RankingUserDailyDateSelectorPopupWindow.DateSelectListener {
                    override fun onDateSelected(date: Date) {
                        // The new date is stored before the request, so later refreshes and
                        // load-more use it too.
                        selectedDate = date
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewFactory.createLoadingView(
                                requireContext(),
                                recyclerview
                            )
                        )
                        // Like initData, the list is cleared to a loading view and a fresh first
                        // page is requested for the chosen day.
                        viewModel.getRankingDailyList(true, selectedDate)
                        tv_daily_date.text = TimeFormatter.formatDate(selectedDate)
                        // The description text depends on whether the chosen day is today.
                        tv_user_ranking_daily_des.text =
                            resources.getString(if (TimeUtils.isToday(selectedDate)) R.string.all_ranking_is_publishing else R.string.all_ranking_update_like_count_in_real_time)
                        // The self panel is reset to its default rank text until the view model
                        // reports the rank for the new day.
                        tv_self_rank.text = resources.getString(R.string.all_ranking_rank_default_position)
                        tv_self_des.text = null
                    }
                }
            )

            // Dismissing the popup turns the selector arrow back to point down.
            rankingUserPopupWindow.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    tv_data_selector.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.ic_basic_arrow_to_down_black),
                        null
                    )
                }
            })

            // The popup opens anchored below the date selector.
            rankingUserPopupWindow.setPopupGravity(
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
                Gravity.BOTTOM
            )

            rankingUserPopupWindow.showPopupWindow(layout_data_selector)

            // While the popup is open the arrow points up.
            tv_data_selector.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.ic_basic_arrow_to_up_black),
                null
            )
        }
    }

    /**
     * 绑定自己的排行信息
     */
    fun bindSelfInfo(
        rank: Int?,
        current: ConversationBean?,
        prev: ConversationBean?
    ) {
        // With no signed-in user the rank and like arguments are ignored and a sign-in prompt
        // shows.
        val user = UserManager.currentUser()
        if (user == null) {
            tv_self_nick.text = resources.getString(R.string.all_ranking_unlogin)
            tv_self_des.text =
                resources.getString(R.string.all_ranking_login_and_participate)
            tv_self_des.visibility = View.VISIBLE
        } else {
            // 设置昵称
            tv_self_nick.text =
                resources.getString(
                    R.string.all_ranking_me,
                    user.nickname
                )

            // A null rank, such as the initial bindSelfInfo(null, null, null) call, shows the
            // default rank text.
            if (rank == null) {
                tv_self_rank.text =
                    resources.getString(R.string.all_ranking_rank_default_position)
                tv_self_des.text =
                    resources.getString(R.string.all_ranking_keep_trying)
            } else {
                // Rank 1 gets its own message; ranks below 100 show the number; 100 and above show
                // the default rank text as for no rank.
                when {
                    rank == 1 -> {
                        tv_self_rank.text = rank.toString()
                        tv_self_des.text =
                            resources.getString(R.string.all_ranking_unbelievable)
                    }
                    // Anything below 100 lands here, so zero or negative ranks would also be shown
                    // as numbers.
                    rank < 100 -> {
                        tv_self_rank.text = rank.toString()
                        // 设置落后的内容
                        if (current != null && prev != null && (abs(current.getLikeCount() - prev.getLikeCount())) > 0) {
                            // The absolute like gap between current and prev is shown: 120 and 150
                            // likes give 30; a gap of zero or a missing bean falls back to the
                            // keep-trying text.
                            tv_self_des.text =
                                resources.getString(
                                    R.string.all_ranking_less_likes_than_the_last_one,
                                    abs(
                                        current.getLikeCount() - prev.getLikeCount()
                                    ).toInt()
                                )
                        } else {
                            tv_self_des.text =
                                resources.getString(R.string.all_ranking_keep_trying)
                        }
                    }
                    else -> {
                        tv_self_rank.text =
                            resources.getString(R.string.all_ranking_rank_default_position)
                        tv_self_des.text =
                            resources.getString(R.string.all_ranking_keep_trying)
                    }
                }
            }
        }
    }
}
