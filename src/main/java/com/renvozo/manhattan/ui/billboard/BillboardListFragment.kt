/*
 * Shows one day's billboard list, either latest or hottest as chosen by a fragment argument, in a
 * RecyclerView backed by BaseSrpAdapter. Data flows through the activity-scoped
 * BillboardViewModel: refreshData and the load-more listener call loadList, and the uiStates
 * observer applies the state stored under resolveTimeKey(dataSource) to the adapter. EventBus
 * events from onCreate to onDestroy trigger reloads or in-place like updates. An RvVisibleListener
 * reports item exposures to Analytics and bumps view counts; it is reset on each refresh and
 * re-notified whenever the fragment becomes visible again.
 */
package com.renvozo.manhattan.ui.billboard

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentBillboardTodayBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.impl.IScrollToTop
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.PageInfo
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Objects

class BillboardListFragment : BaseVMFragment<FragmentBillboardTodayBinding>(R.layout.fragment_billboard_today),
    IScrollToTop {

  companion object {
    private val TAG = BillboardListFragment::class.java.simpleName

    /** [dataSource] is "data_source_today_latest" or "data_source_today_hotest". */
    fun newInstance(dataSource: String) = BillboardListFragment().apply {
      arguments = Bundle().apply { putString("argument_data_source", dataSource) }
    }
  }

  lateinit var dataSource: String
  lateinit var adapter: BaseSrpAdapter
  private var visibleListener: RvVisibleListener? = null
  /**
   * Identity of the last applied UI state, so a state object redelivered by LiveData is not
   * applied twice; initView resets it so a recreated view gets the current state again.
   */
  private var lastUiState: Any? = null

  private val billboardViewModel by sharedViewModel<BillboardViewModel>()
  private val generalLikeDislikeViewModel by sharedViewModel<GeneralLikeDislikeViewModel>()
  private val zitiaoDetailsViewModel by sharedViewModel<ZitiaoDetailsViewModel>()


  override fun getPageInfo(): PageInfo? {
    return PageInfo("rank_page_today", null)
  }

  override fun initListener() {
    refreshData()
  }

  override fun initData() {
    billboardViewModel.rankingConfigs.observe(viewLifecycleOwner) { event ->
      event?.let {
        val billboardList = it[billboardViewModel.resolveTimeKey(dataSource)]
        if (billboardList != null) {
          Objects.requireNonNull(adapter)
        }
      }
    }

    billboardViewModel.uiStates.observe(viewLifecycleOwner) { event ->
      event?.let {
        val uiState = it[billboardViewModel.resolveTimeKey(dataSource)]
        // Reference comparison: only a new state object is applied, even if an equal one was seen.
        if (uiState != null && uiState !== lastUiState) {
          lastUiState = uiState
          // Each field is checked on its own and in this order, so later branches win; a state
          // carrying both items and errorMsg ends up with an empty list and the error view.
          if (uiState.items != null) {
            adapter.setNewInstance(uiState.items as MutableList<ConversationBean>)
          }

          if (uiState.hasMore != null) {
            adapter.setNewInstance(null)
            adapter.setEmptyView(EmptyViewHelper.createEmptyView(requireContext(), binding.recyclerView))
          }

          if (uiState.errorMsg != null) {
            adapter.setNewInstance(null)
            adapter.setEmptyView(
              EmptyViewHelper.createErrorView(
                requireContext(),
                binding.recyclerView,
                { refreshData() },
                0.2f
              )
            )
          }

          if (uiState.extraItems != null) {
            // Appends the next page, then marks loading complete so the next load-more can fire.
            adapter.addData(uiState.extraItems!!)
            adapter.loadMoreModule.loadMoreComplete()
          }

          if (uiState.isRefresh != null) {
            adapter.loadMoreModule.loadMoreEnd()
          }

          if (uiState.message != null) {
            adapter.loadMoreModule.loadMoreFail()
          }
        }
      }
    }
  }

  override fun initView() {
    // A missing argument yields "", which is not the latest key, so the fragment behaves as the
    // hottest list with source code "102".
    dataSource = requireArguments().getString("argument_data_source", "")
    lastUiState = null
    // "101" for latest and "102" otherwise; the exposure tracking below uses the same mapping.
    adapter = BaseSrpAdapter(
      zitiaoDetailsViewModel,
      generalLikeDislikeViewModel,
      if (dataSource == "data_source_today_latest") "101" else "102",
      null,
      header = if (dataSource == "data_source_today_latest")
        BaseSrpAdapter.CustomHeaderEnum.show_empty else BaseSrpAdapter.CustomHeaderEnum.show_in_today_hottest,
      footer = if (dataSource == "data_source_today_latest")
        BaseSrpAdapter.CustomFooterEnum.show_last_interacted_or_create_time
      else
        BaseSrpAdapter.CustomFooterEnum.show_create_time
    )
    binding.recyclerView.adapter = adapter
    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

    adapter.loadMoreModule.loadMoreView = LoadMoreView()
    // Load-more is not triggered while the first page does not fill the screen.
    adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    adapter.loadMoreModule.setOnLoadMoreListener {
      // false requests the next page rather than a fresh first page.
      billboardViewModel.loadList(false, billboardViewModel.resolveTimeKey(dataSource), dataSource)
    }

    visibleListener = RvVisibleListener()
    visibleListener?.attach(binding.recyclerView, object : RvVisibleListener.VisibleCallback {
      override fun onItemVisible(position: Int) {
        // position counts header rows; subtracting headerLayoutCount gives the data index, e.g.
        // one header and position 3 give index 2 and positionId "3".
        if (position - adapter.headerLayoutCount in 0 until adapter.data.size) {
          adapter?.data?.get(position - adapter.headerLayoutCount)?.let {
            // Exposure and view counts apply only to items of type 0.
            if (it.itemType == 0) {
              var isRaw = "2"
              // "1" only for OCR status 1 with original screenshots present
              if (it.ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST && !CollectionUtils.isEmpty(it.originalScreenshots)) {
                isRaw = "1"
              }
              val teemoFromBean = TeemoFromBean(
                if (dataSource == "data_source_today_latest") "101" else "102",
                null
              )
              Analytics.trackExposure(
                type = "1",
                id = it.id.toString(),
                ocrType = isRaw,
                from = teemoFromBean.from,
                fromId = teemoFromBean.fromId,
                positionId = (position - adapter.headerLayoutCount + 1).toString(),
                k2Str = it.k2Str
              )

              adapter.increaseViewCount(it)
            }
          }
        }
      }

      override fun onItemInvisible(position: Int) {
      }

    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered for the whole fragment lifetime, so refresh and like events are handled even
    // across view recreation.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Reads dataSource, so it must run only after initView has set it.
   */
  fun refreshData() {
    // Clears exposure state so items from the reloaded list are reported again.
    visibleListener?.reset()
    // Skips the load when the fragment is not attached to an activity.
    if (activity != null) {
      billboardViewModel.loadList(true, billboardViewModel.resolveTimeKey(dataSource), dataSource)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("UNUSED_PARAMETER")
  fun onEvent(event: EventConversationRefresh) {
    refreshData()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("UNUSED_PARAMETER")
  fun onEvent(event: EventFeedRefresh) {
    refreshData()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventConversationLike(event: EventConversationLike) {
    // Updates the like state of matching items already in the adapter instead of reloading.
    ConversationUpdater.updateLike(adapter, event)
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Re-reports items on screen once the fragment is shown, since it may have been hidden while
    // they stayed in view.
    if (!hidden) {
      visibleListener?.notifyVisibleItems()
    }
  }

  override fun onResume() {
    super.onResume()
    // A fragment can resume while hidden behind another, so exposures are only reported when it is
    // actually shown.
    if (!hidden) {
      visibleListener?.notifyVisibleItems()
    }
  }

  override fun scrollToTop(needRefresh: Boolean) {
    // Guards binding access while the fragment is not added.
    if (isAdded) {
      binding.recyclerView.scrollToPosition(0)
      if (needRefresh) {
        refreshData()
      }
    }
  }

}
