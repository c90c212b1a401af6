/*
 * Shows one day's past ranking as a paged list of conversation cards. initData turns the day
 * string from the arguments into epoch millis and asks the shared view model for the first page.
 * The view model's single uiModel stream is filtered by that value, so each page handles only its
 * own results. Scrolling to the end requests more pages, and like events from the event bus update
 * matching cards in place.
 */
package com.renvozo.manhattan.kt.ui.rank.history

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingHistoryPageBinding
import com.renvozo.manhattan.kt.event.EventLikeConversation
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.ui.rank.RankingViewModel
import com.renvozo.manhattan.kt.view.recyclerview.RankListPool
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import kotlinx.android.synthetic.main.fragment_ranking_history_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar

/**
 * File  RankingHistoryPageFragment.
 * Description: 每个date对应的往期榜的榜单单页
 */
class RankingHistoryPageFragment : BaseVMFragment<FragmentRankingHistoryPageBinding>(R.layout.fragment_ranking_history_page) {

    private val viewModel: RankingViewModel by sharedViewModel()

    /**
     * Epoch millis for this page's day; it is both the request key and the value compared with
     * uiModel.date.
     */
    private var dateMillis: Long = 0

    private lateinit var adapter: BasicCardPreviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so like events arrive for as long as the
        // fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 监听点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLikeConversation(event: EventLikeConversation) {
        // Every item is cast to ConversationModel, so the adapter must hold only that type. The
        // loop does not stop at the first match, so all cards with a duplicate id are updated.
        for (i in adapter.data.indices) {
            val model = adapter.data[i] as ConversationModel
            if (model.id == event.conversationId) {
                model.mSpeLikeCount = event.likeCount
                // A card without behavior data gets a new BehaviorModel so that the liked and
                // disliked flags have somewhere to go.
                if (model.behaviorDto == null) {
                    model.behaviorDto = BehaviorModel()
                }
                model.behaviorDto!!.liked = event.liked
                model.behaviorDto!!.disliked = event.disliked
                // Adapter positions count header views, so the data index is shifted by
                // headerLayoutCount.
                adapter.notifyItemChanged(i + adapter.headerLayoutCount)
            }
        }
    }

    override fun initData() {
        // The argument carries only month and day; the current year from Calendar is put in front
        // before parsing with the yyyy-MM-dd pattern.
        val dateString = requireArguments().getString("ranking_history_date", "")
        val startDate = Calendar.getInstance()
        dateMillis = TimeUtils.string2Millis("${startDate[Calendar.YEAR]}-$dateString", "yyyy-MM-dd")
        viewModel.getRankingHistoryList(true, dateMillis)
    }

    override fun observeData() {
        //加载往期榜每一期榜单数据的ListAdapter
        viewModel.uiModel.observe(viewLifecycleOwner, Observer { uiModel ->
            //确保头部选择标签指向当前的榜单
            if (uiModel.date == dateMillis) {
                // On a refresh the old rows are cleared before appending; a later page is appended
                // to the rows already shown.
                uiModel.showSuccess?.let { list ->
                    adapter.apply {
                        if (uiModel.isRefresh) {
                            data.clear()
                            notifyDataSetChanged()
                        }
                        addData(list)
                        loadMoreModule.loadMoreComplete()
                    }
                }
                // On a refresh, the end signal installs the empty view; otherwise it marks
                // load-more as finished.
                if (uiModel.showEnd) {
                    adapter.apply {
                        if (uiModel.isRefresh) {

                            setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), recyclerView))

                        } else {
                            loadMoreModule.loadMoreEnd()
                        }
                    }
                }
                uiModel.showError?.let {
                    if (uiModel.isRefresh) {
                        // Clearing the data lets the error view show. Its retry callback reloads
                        // the first page for the same date.
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                                EmptyViewFactory.createErrorView(
                                        requireContext(),
                                        recyclerview
                                ) {
                                    viewModel.getRankingHistoryList(true, uiModel.date)
                                })
                        adapter.notifyDataSetChanged()
                    } else {
                        // A failed later page keeps the rows already loaded and reports the
                        // failure through the load-more footer.
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        })
    }

    override fun initView() {
        adapter = BasicCardPreviewAdapter("102", null)
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener{
            // false marks a follow-up page rather than a refresh, keyed by the same dateMillis.
            viewModel.getRankingHistoryList(false, dateMillis)
        }
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        // The pool is shared by all pages, so card views can be reused from one day to another.
        recyclerview.setRecycledViewPool(RankListPool.getInstance())
        // Installed up front so an empty page shows something before any data arrives.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(),recyclerview))
    }

    companion object {
        fun newInstance(date: String): RankingHistoryPageFragment {
            val bundle = Bundle()
            // The key must match the one initData reads. The date should be month-day so that it
            // fits the yyyy-MM-dd pattern once the year is added.
            bundle.putString("ranking_history_date", date)
            val fragment = RankingHistoryPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
