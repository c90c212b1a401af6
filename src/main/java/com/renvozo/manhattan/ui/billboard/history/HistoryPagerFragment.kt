/*
 * Shows one day's ranking-history list in a pull-to-refresh RecyclerView and reports which items
 * become visible. The page turns its month-day argument into that day's millis and asks the shared
 * BillboardViewModel to load the day. It then renders whatever page state the view model publishes
 * under the same millis key. Load-more requests call the same loadList with refresh set to false,
 * and their results are appended. EventBus refresh events reload the day, and like events are
 * patched into the adapter's rows in place.
 */
package com.renvozo.manhattan.ui.billboard.history

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentBillboardHistoryPagerBinding
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.ui.billboard.BillboardViewModel
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.renvozo.manhattan.widget.state.CLErrorLayoutInflater
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HistoryPagerFragment :
    BaseVMFragment<FragmentBillboardHistoryPagerBinding>(R.layout.fragment_billboard_history_pager) {
    companion object {
        private val TAG = HistoryPagerFragment::class.java.simpleName

        /** [date] is the page's day as month-day ("3-7"). */
        fun newInstance(date: String) = HistoryPagerFragment().apply {
            // The same key is read back in initListener, so both places must keep the same string.
            arguments = Bundle().apply { putString("ranking_history_date", date) }
        }
    }

    /**
     * sharedViewModel scopes this view model to the hosting activity, so every history page uses
     * one instance; for this reason its uiStates map is keyed by each page's day millis.
     */
    private val billboardViewModel by sharedViewModel<BillboardViewModel>()
    private val generalLikeDislikeViewModel by sharedViewModel<GeneralLikeDislikeViewModel>()
    private val zitiaoDetailsViewModel by sharedViewModel<ZitiaoDetailsViewModel>()
    private var visibleListener: RvVisibleListener? = null
    /**
     * This is the key into uiStates and the day passed to every loadList call; it stays 0 until
     * initListener has computed it.
     */
    private var dateMillis: Long = 0
    private lateinit var adapter: BaseSrpAdapter
    /**
     * Holds the last state object this page applied. States are compared by identity, so an
     * emission that leaves this day's entry untouched, such as another page's update, changes
     * nothing here.
     */
    private var lastPageState: Any? = null
    override fun initData() {
        // Each emission carries states for all days; only this page's entry is read, and each of
        // its non-null fields drives one adapter or refresh-layout action.
        billboardViewModel.uiStates.observe(viewLifecycleOwner, Observer { map ->
            map?.get(dateMillis)?.takeIf { it !== lastPageState }?.let { pageState ->
                lastPageState = pageState
                // A fresh first page replaces the whole list and closes the pull-to-refresh
                // animation.
                pageState.items?.let {
                    adapter.setNewInstance(it as MutableList<ConversationBean>)
                    binding.smartRefreshLayout.finishRefresh()
                }
                pageState.hasMore?.let {
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                        CLErrorLayoutInflater.inflateEmpty(
                            requireContext(),
                            binding.recyclerView,
                            StringUtils.getString(R.string.ranking_history_empty)
                        )
                    )
                    binding.smartRefreshLayout.finishRefresh()
                }
                // The error view's retry action reruns the first-page load for the same day.
                pageState.errorMsg?.let {
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                        CLErrorLayoutInflater.inflateError(
                            requireContext(),
                            binding.recyclerView
                        ) {
                            refreshData()
                        }
                    )
                    binding.smartRefreshLayout.finishRefresh()
                }
                // The next page's rows are appended after the current ones, and the load-more
                // footer returns to idle so it can fire again.
                pageState.extraItems?.let {
                    adapter.addData(it)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                pageState.isRefresh?.let {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                pageState.message?.let {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    override fun initListener() {
        // A missing argument yields an empty string here.
        val date = requireArguments().getString("ranking_history_date", "")
        //  所选日期在今年还未到时，取去年的该日期
        val year = Calendar.getInstance()[Calendar.YEAR].toString()
        // A date of "3-7" becomes "<this year>-3-7" and is then parsed with the yyyy-MM-dd
        // pattern.
        dateMillis = TimeUtils.string2Millis("$year-$date", "yyyy-MM-dd")
        // If today is before 3-7, this year's 3-7 is still ahead, so the previous year's 3-7 is
        // used; if 3-7 has passed, this year's date is kept.
        if (dateMillis > System.currentTimeMillis()) {
            dateMillis =
                TimeUtils.string2Millis("${year.toInt() - 1}-$date", "yyyy-MM-dd")
        }
        refreshData()
    }

    private fun refreshData() {
        // Resetting the listener lets items be reported as exposed again after a reload.
        visibleListener?.reset()
        billboardViewModel.loadList(true, dateMillis, "data_source_history")
    }

    override fun initView() {
        // Clearing the marker lets the observer apply the current state again to a newly created
        // view and adapter.
        lastPageState = null
        binding.smartRefreshLayout.setOnRefreshListener {
            // When offline, no request is made and the refresh animation is closed after 1000 ms.
            if (NetworkUtils.isConnected()) {
                refreshData()
            } else {
                it.finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)

        // "103" is the same source tag that the exposure callback passes to TeemoFromBean.
        adapter = BaseSrpAdapter(
            zitiaoDetailsViewModel,
            generalLikeDislikeViewModel,
            "103",
            null,
            BaseSrpAdapter.CustomHeaderEnum.show_in_history,
            BaseSrpAdapter.CustomFooterEnum.show_bonus
        )
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // Passing false asks for the next page of the same day, which arrives as extraItems.
        adapter.loadMoreModule.setOnLoadMoreListener {
            billboardViewModel.loadList(false, dateMillis, "data_source_history")
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // This placeholder stays in place until the first state for this day is applied.
        adapter.setEmptyView(
            CLErrorLayoutInflater.inflate(
                requireContext(),
                binding.recyclerView
            )
        )

        //  列表条目的曝光上报
        visibleListener = RvVisibleListener()
        visibleListener?.let { visibleListener ->
            visibleListener.attach(binding.recyclerView,
                object : RvVisibleListener.VisibleCallback {
                    override fun onItemVisible(position: Int) {
                        // Positions are shifted by the header count; header rows and positions
                        // outside the current data are skipped.
                        if ((position - adapter.headerLayoutCount) >= 0 && adapter.data.size > 0 && position - adapter.headerLayoutCount < adapter.data.size) {
                            val data =
                                adapter.data[position - adapter.headerLayoutCount] as ConversationBean?
                            if (data != null && data.itemType == 0) {
                                val hasOcr = data.ocrStatus
                                val isOcr =
                                    if (hasOcr == 0 || hasOcr == 2 || hasOcr == null) false else hasOcr == 1
                                //  已识别且有原始截图时为 "1"，否则为 "2"
                                val type =
                                    if (isOcr && !CollectionUtils.isEmpty(data.originalScreenshots)) "1" else "2"
                                val teemoFromBean = TeemoFromBean("103", null)
                                Analytics.trackExposure(
                                    "1",
                                    data.id.toString(),
                                    type,
                                    teemoFromBean.from,
                                    teemoFromBean.fromId,
                                    (position - adapter.headerLayoutCount + 1).toString(),
                                    data.k2Str
                                )
                                // Counts a view of the item, as the today pages do.
                                adapter.increaseViewCount(data)
                            }
                        }
                    }

                    override fun onItemInvisible(position: Int) {
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // When the page becomes visible again, items already on screen are reported once more.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, which is the fragment's own lifetime rather
        // than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        // Both refresh events reload this day from the first page.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // The like event is applied to the matching row already in the adapter, without a reload.
        ConversationUpdater.updateLike(adapter, event)
    }
}
