/*
 * Shows today's ranking as a paged card list with a header of submission count, publishing status
 * and a countdown to the next midnight. Every load goes through the activity-scoped
 * RankingViewModel by calling getRankingHistoryList with an isRefresh flag and -1. Results return
 * through uiModel, whose success, end, error and config parts observeViewModel applies to the
 * adapter and header. Like events from EventBus patch matching items in place. EventBus
 * registration spans onCreate to onDestroy, and the countdown is disposed in onDestroyView.
 */
package com.renvozo.manhattan.kt.ui.rank.daily

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.analytics.event.PageStatsReporter
import app.core.main.analytics.event.page.PageInfo
import app.core.main.module.ui.rank.daily.RankRuleClickAction
import app.core.main.module.ui.rank.daily.RetryAction
import app.core.main.module.ui.web.WebConfig
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import app.core.main.module.util.AccountUtils
import com.renvozo.manhattan.util.TimeFormatter
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingDailyBinding
import com.renvozo.manhattan.kt.event.EventLikeConversation
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.ui.course.VideoCourseActivity
import com.renvozo.manhattan.kt.ui.rank.RankingViewModel
import com.renvozo.manhattan.kt.ui.rank.user.RankingUserActivity
import com.renvozo.manhattan.kt.ui.web.WebViewActivity
import com.renvozo.manhattan.kt.view.CountDownView
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RankingDailyFragment :
    BaseVMFragment<FragmentRankingDailyBinding>(R.layout.fragment_ranking_daily) {

    companion object

    /**
     * sharedViewModel scopes this to the host activity, so uiModel may also carry results
     * requested elsewhere; that is why the observer filters on date.
     */
    private val viewModel: RankingViewModel by sharedViewModel()
    /**
     * Assigned in initView; the observer and the like-event handler both depend on it being set
     * first.
     */
    private lateinit var adapter: BasicCardPreviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows the fragment, not its view, so events can still arrive while the
        // view is torn down and recreated.
        EventBus.getDefault().register(this)
    }

    override fun getPageStatistic(): PageInfo? {
        return PageInfo("rank_page_today", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown timer so it does not keep running after the view is gone.
        val countDownView = requireView().findViewById<CountDownView>(R.id.view_count_down)
        countDownView.dispose()
    }

    /**
     * Delivered on the main thread because the handler changes adapter data and posts
     * notifications.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLikeConversation(event: EventLikeConversation) {
        adapter.run {
            var i = 0
            val size = data.size
            while (i < size) {
                // Each item is treated as a ConversationModel.
                val conversationModel = data[i] as ConversationModel
                // There is no break, so every item with the matching id is updated.
                if (conversationModel.id == event.conversationId) {
                    conversationModel.mSpeLikeCount = event.likeCount
                    // The like flags need a BehaviorModel to live in, so one is created on first
                    // use.
                    if (conversationModel.behaviorDto == null) {
                        conversationModel.behaviorDto = BehaviorModel()
                    }
                    conversationModel.behaviorDto!!.liked = event.liked
                    conversationModel.behaviorDto!!.disliked = event.disliked
                    // Adapter positions count header views. With one header, item index 2 is
                    // notified at position 3.
                    notifyItemChanged(headerLayoutCount + i)
                }
                i++
            }
        }
    }

    override fun loadData() {
        // The first load is a refresh, so its result replaces the list rather than being appended.
        viewModel.getRankingHistoryList(true, -1)
    }

    override fun observeViewModel() {
        viewModel.uiModel.observe(viewLifecycleOwner, { model ->
            run {
                // This fragment only ever requests with -1, so models with a date of 0 or more
                // belong to another request and are ignored.
                if (model.date >= 0) {
                    return@observe
                }
                model.showSuccess?.run {
                    // A refresh clears the old rows before adding the new page. A load-more page
                    // is appended after the existing rows.
                    if (model.isRefresh) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    adapter.addData(this)
                    // Resets the load-more footer so that the next scroll to the end can trigger
                    // another page.
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // If the end is reached on a refresh, there were no rows at all, so the empty view
                // is shown. If it is reached on a load-more, the footer is marked as finished.
                if (model.showEnd) {
                    if (model.isRefresh)
                        adapter.setEmptyView(
                            EmptyViewFactory.createEmptyView(
                                requireContext(),
                                adapter.recyclerView
                            )
                        )
                    else
                        adapter.loadMoreModule.loadMoreEnd()
                }
                // The pull-to-refresh spinner stops once the model reports that it is no longer
                // loading.
                if (!model.showLoading) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
                model.showConfigInfo?.run {
                    val tvHasReceive = requireView().findViewById<TextView>(R.id.tv_has_receive)
                    tvHasReceive.text =
                        resources.getString(R.string.ranking_has_receive_submission, feedCount)
                    val view = requireView().findViewById<CountDownView>(R.id.view_count_down)
                    val countDown = countDown
                    // The previous timer is disposed first so that only one countdown runs at a
                    // time.
                    view.dispose()
                    if (countDown <= 0) {
                        view.updateTimeViews(0)
                    } else {
                        // Start of the next day
                        val nextDay = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.SECOND, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.MILLISECOND, 0)
                        }.timeInMillis + TimeUnit.DAYS.toMillis(1)
                        // nextDay is today's midnight plus one day. At 15:30 this gives 00:00 of
                        // the next day. countDown is in milliseconds and is passed as seconds, so
                        // 90000 becomes 90.
                        view.start(nextDay, TimeUnit.MILLISECONDS.toSeconds(countDown))
                    }
                    val tvDate = requireView().findViewById<TextView>(R.id.tv_date)
                    tvDate.text = TimeFormatter.formatDate(TimeUtils.getNowDate())
                    val tvStatus = requireView().findViewById<TextView>(R.id.tv_status)
                    // Status 0 selects the publishing texts and shows the received-count view. Any
                    // other status selects the closed texts and shows the history link.
                    tvStatus.text = resources.getString(
                        if (status == 0) R.string.ranking_is_publishing else R.string.ranking_stop_publish
                    )
                    val tvTimeLeft = requireView().findViewById<TextView>(R.id.tv_time_line)
                    tvTimeLeft.text = resources.getString(
                        if (status == 0) R.string.ranking_count_down else R.string.ranking_publish_for_tomorrow_has_open
                    )
                    val tvTitle = requireView().findViewById<TextView>(R.id.tv_pin_title)
                    tvTitle.text = resources.getString(
                        if (status == 0) R.string.ranking_bufang_daily_rank else R.string.ranking_next_round
                    )
                    val tvSeeHistory = requireView().findViewById<TextView>(R.id.tv_see_history)
                    tvSeeHistory.visibility = if (status == 0) View.GONE else View.VISIBLE
                    val tvHasReceive1 = requireView().findViewById<TextView>(R.id.tv_has_receive)
                    tvHasReceive1.visibility = if (status == 0) View.VISIBLE else View.GONE
                    // The isLoading flag limits loginRequired to a single post, even if later
                    // config updates repeat status 1.
                    if (status == 1) {
                        if (!viewModel.isLoading) {
                            viewModel.loginRequired.postValue(true)
                        }
                        viewModel.isLoading = true
                    }
                }
                // A failed refresh empties the list and shows an error view whose retry action
                // holds this model. A failed load-more only switches the footer to its failure
                // state.
                model.showError?.run {
                    if (model.isRefresh) {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewFactory.createErrorView(
                                requireContext(),
                                requireView().findViewById(R.id.recyclerview),
                                RetryAction(this@RankingDailyFragment, model)
                            )
                        )
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        })
    }

    override fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_all_ranking).setOnClickListener {
            RankingUserActivity.start(requireContext())
            PageStatsReporter.trackClick(
                "全部排行"
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_video_course).setOnClickListener {
            // These values are null until the ranking config has loaded.
            VideoCourseActivity.start(
                requireContext(),
                viewModel.rankingConfig?.tutorialUrl,
                viewModel.rankingConfig?.tutorialWidth,
                viewModel.rankingConfig?.tutorialHeight
            )
            PageStatsReporter.trackClick(
                "我要投稿"
            )
        }
        requireView().findViewById<TextView>(R.id.tv_see_history).setOnClickListener {
            // Only posts a flag to the shared view model; the code that acts on it lives outside
            // this fragment.
            viewModel.refreshEnabled.postValue(true)
        }
        // The adapter is attached to the RecyclerView here, before any load-more or empty-view
        // setup is done on it.
        adapter = BasicCardPreviewAdapter("101", null).apply {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = this
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(requireContext())
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // Load-more does not fire when the first page is too short to fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            // A load-more call passes false, so its result is appended to the list.
            viewModel.getRankingHistoryList(false, -1)
        }
        // A loading placeholder is shown until the first uiModel result replaces it.
        adapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), adapter.recyclerView))
        // Child views only reach setOnItemChildClickListener if their ids are registered here.
        adapter.addChildClickViewIds(R.id.cl_rank_rule, R.id.tv_rank_rule_publish, R.id.rl_close)
        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.cl_rank_rule -> {
                    WebViewActivity.start(
                        requireContext(),
                        null,
                        WebConfig.RANK_RULE_URL,
                        null
                    )
                }
                R.id.rl_close -> {
                    // Closing removes the first row of the list and sets hasMore on the view
                    // model.
                    viewModel.hasMore = true
                    adapter.data.removeAt(0)
                    adapter.notifyItemRemoved(0)
                }
                R.id.tv_rank_rule_publish -> {
                    // The RankRuleClickAction runs through the login check.
                    AccountUtils.checkLogin(requireContext(), RankRuleClickAction(this))
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { viewModel.getRankingHistoryList(true, -1) }
        requireView().findViewById<CountDownView>(R.id.view_count_down)
            .setOnCountDownListener(object : CountDownView.OnCountDownListener {
                // When the countdown ends, the list is reloaded and a login request is posted.
                // Setting isLoading here keeps the status-1 branch of the observer from posting
                // the request again.
                override fun onCountDown() {
                    viewModel.getRankingHistoryList(true, -1)
                    viewModel.loginRequired.postValue(true)
                    viewModel.isLoading = true
                }
            })
    }
}
