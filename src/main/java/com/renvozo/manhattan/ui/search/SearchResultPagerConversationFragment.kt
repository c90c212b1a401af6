/*
 * Shows conversation search results in a list with a sort header, load-more and a no-result panel,
 * all driven by the shared SearchViewModel. initView builds the two inflated bindings, the
 * adapter, the sort-tab clicks and an exposure listener. initData then observes the keyword, the
 * search mode, the related words and conversationState, and these observers read the lateinit
 * fields that initView sets. Sort clicks switch the analytics page through getEndPage, set the
 * shared mode and request the first page, while load-more requests the following pages. EventBus
 * registration spans onCreate to onDestroy, so refresh and like events reach the fragment for its
 * whole life.
 */
package com.renvozo.manhattan.ui.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.widget.tag.SearchTagAdapter
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.PageInfo
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import app.hangout.view.EmptyViewHelper
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeMixedBinding
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding
import com.renvozo.manhattan.databinding.ViewSearchResultSortIndicatorBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultPagerConversationFragment : BaseVMFragment<FragmentSearchResultTypeMixedBinding>(
    R.layout.fragment_search_result_type_mixed
) {
    /**
     * Inflated in initView without a parent and attached later as the adapter's header view.
     */
    private lateinit var bindingSortIndicator: ViewSearchResultSortIndicatorBinding
    /**
     * Also inflated without a parent; its root becomes the adapter's empty view when a state sets
     * hasMore.
     */
    private lateinit var bindingNoResult: ViewSearchResultNoResultBinding
    /**
     * Created in initView; the observers, the visibility callback and the like event all use this
     * same instance.
     */
    lateinit var adapter: BaseSrpAdapter
    private lateinit var suggestAdapterBasic: SearchTagAdapter
    /**
     * Nullable because it is only assigned in initView; onResume and onHiddenChanged call it with
     * ?. and skip when it is unset.
     */
    private var visibleListener: RvVisibleListener? = null
    /**
     * The Koin sharedViewModel delegate gives the instance owned by the activity, so the keyword,
     * mode and result state are shared with the other fragments there.
     */
    val searchViewModel: SearchViewModel by sharedViewModel()
    private val generalLikeDislikeViewModel: GeneralLikeDislikeViewModel by sharedViewModel()
    private val zitiaoDetailsViewModel: ZitiaoDetailsViewModel by sharedViewModel()

    companion object {
        fun newInstance(): SearchResultPagerConversationFragment = SearchResultPagerConversationFragment()
    }

    override fun getPageInfo(): PageInfo? {
        // Returns null until the fragment is attached; after that it gives the page for the
        // current sortMode, for example "hot" gives search_end_page_hot.
        if (!isAdded) return null

        return getEndPage(sortMode)
    }

    override fun initData() {
        // Keeps the adapter's pageSource equal to the latest keyword.
        searchViewModel.searchKeyword.observe(viewLifecycleOwner, Observer { adapter.pageSource = it })

        // The shared mode is set to this page's sort before observing, so a recreated view keeps
        // the tab of the shown results. Because the view model is shared, other observers also see
        // it.
        searchViewModel.apply { searchMode.value = sortMode }.searchMode.observe(viewLifecycleOwner, Observer {
            // Highlights the selected tab in black100 bold and sets the other two to black50
            // normal; any other string leaves the styles unchanged.
            when (it) {
                "hot" -> {
                    bindingSortIndicator.tvSortNormal.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortNormal.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                    bindingSortIndicator.tvSortHotest.setTextColor(ColorUtils.getColor(R.color.black100))
                    bindingSortIndicator.tvSortHotest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.BOLD
                        )
                    )
                    bindingSortIndicator.tvSortNewest.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortNewest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                }
                "time" -> {
                    bindingSortIndicator.tvSortNormal.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortNormal.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                    bindingSortIndicator.tvSortHotest.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortHotest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                    bindingSortIndicator.tvSortNewest.setTextColor(ColorUtils.getColor(R.color.black100))
                    bindingSortIndicator.tvSortNewest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.BOLD
                        )
                    )
                }
                "default" -> {
                    bindingSortIndicator.tvSortNormal.setTextColor(ColorUtils.getColor(R.color.black100))
                    bindingSortIndicator.tvSortNormal.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.BOLD
                        )
                    )
                    bindingSortIndicator.tvSortHotest.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortHotest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                    bindingSortIndicator.tvSortNewest.setTextColor(ColorUtils.getColor(R.color.black50))
                    bindingSortIndicator.tvSortNewest.setTypeface(
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                }
            }
        })

        searchViewModel.relateWords.observe(viewLifecycleOwner, Observer {
            // The tip text depends on the result of CollectionUtils.isEmpty on the related words. The words then fill
            // the suggestion tags.
            bindingNoResult.tvNoResult.text = StringUtils.getString(
                if (CollectionUtils.isEmpty(it)) {
                    R.string.search_empty_result_tip_1
                } else {
                    R.string.search_empty_result_tip_2
                }
            )
            // Replaces the suggestion tags with the new words; the conversationState observer
            // clears them with null before it requests new ones.
            suggestAdapterBasic.setData(it)
        })

        // Each field of the state is checked on its own, so one emission can trigger several
        // branches. They run in this order: items, hasMore, errorMsg, extraItems, isRefresh,
        // message. For example, a state carrying both items and hasMore sets the list and then
        // clears it for the no-result view.
        searchViewModel.conversationState.observe(viewLifecycleOwner, Observer {
            it.items?.let {
                // The cast assumes the items are ConversationBean, as onItemVisible also does when
                // it reads them back.
                adapter.setNewInstance(it as MutableList<ConversationBean>)
            }

            // empty result: show the no-result view and load related words
            if (it.hasMore != null) {
                // Clears the list and the old tags; new tags arrive through the relateWords
                // observer once requestRelate answers, and no request is made while the keyword is
                // null.
                adapter.setNewInstance(null)
                adapter.setEmptyView(bindingNoResult.root)
                suggestAdapterBasic.setData(null)
                searchViewModel.searchKeyword.value?.let {
                    searchViewModel.requestRelate(it)
                }
            }

            if (it.errorMsg != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        requireContext(),
                        binding.recyclerview,
                        object : EmptyViewHelper.RetryListener {
                            // Shows a loading view in place of the error view, then asks for the
                            // first page again with true; it does nothing if no keyword is set.
                            override fun retry() {
                                adapter.setEmptyView(
                                    EmptyViewHelper.createLoadingView(
                                        requireContext(),
                                        binding.recyclerview
                                    )
                                )
                                searchViewModel.searchKeyword.value?.let {
                                    searchViewModel.requestSearchConversation(true, it)
                                }
                            }
                        })
                )
            }
            // Appends the next page and completes the load-more cycle, so auto load-more can fire
            // again when the end is reached.
            it.extraItems?.let {
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            if (it.isRefresh != null) {
                // Sets the footer to its finished state, so no further load-more requests are made
                // for this result list.
                adapter.loadMoreModule.loadMoreEnd()
            }
            if (it.message != null) {
                // Marks the load as failed, so the footer shows its failure state.
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    override fun initView() {
        // The !! throws if bind finds no binding for the inflated layout.
        bindingNoResult = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_no_result, null)
        )!!
        bindingSortIndicator = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.view_search_result_sort_indicator, null)
        )!!

        // The string "301" is also the from value of the TeemoFromBean built for each exposure
        // event below.
        adapter = BaseSrpAdapter(
            zitiaoDetailsViewModel,
            generalLikeDislikeViewModel,
            "301",
            null,
            null,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        ).apply {
            setHeaderView(bindingSortIndicator.root)
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.loadMoreView = LoadMoreView()
            // Load-more passes false, while retry and the sort clicks pass true to start again
            // from the first page.
            loadMoreModule.setOnLoadMoreListener {
                searchViewModel.searchKeyword.value?.let {
                    searchViewModel.requestSearchConversation(false, it)
                }
            }
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter

        suggestAdapterBasic = SearchTagAdapter(requireContext(), null)
        bindingNoResult.flowlayout.adapter = suggestAdapterBasic
        // Starts a new search with the tapped word through the activity; the cast throws if the
        // host is any other activity type, and returning true consumes the click.
        bindingNoResult.flowlayout.setOnTagClickListener { view, position, parent ->
            val keyword = suggestAdapterBasic.getItem(position)
            (activity as SearchAcitivty?)?.startContextSearch(keyword)

            true
        }

        // each sort tab ends the tracking of the previous page and starts the new one
        bindingSortIndicator.tvSortNormal.setOnClickListener {
            // The old mode is saved before it is overwritten, so onStop closes the page being
            // left. For example, going from "hot" to "default" stops search_end_page_hot and
            // starts search_end_page_all; tapping the current tab stops and restarts the same
            // page.
            previousSortMode = sortMode
            sortMode = "default"
            val preinfo = getEndPage(previousSortMode)
            Analytics.onStop(
                preinfo.pageName,
                preinfo.duration
            )
            val pageInfo = getEndPage("default")
            Analytics.onStart(pageInfo.pageName, pageInfo.duration)
            // The shared mode is set before the request, so the search runs with the new sort.
            searchViewModel.setSearchMode("default")
            searchViewModel.searchKeyword.value?.let {
                searchViewModel.requestSearchConversation(true, it)
            }
        }

        // Same sequence as the default tab, using "hot".
        bindingSortIndicator.tvSortHotest.setOnClickListener {
            previousSortMode = sortMode
            sortMode = "hot"
            val preinfo = getEndPage(previousSortMode)
            Analytics.onStop(
                preinfo.pageName,
                preinfo.duration
            )
            val pageInfo = getEndPage("hot")
            Analytics.onStart(pageInfo.pageName, pageInfo.duration)
            searchViewModel.setSearchMode("hot")
            searchViewModel.searchKeyword.value?.let {
                searchViewModel.requestSearchConversation(true, it)
            }
        }

        // Same sequence again, using "time", which getEndPage maps to search_end_page_newest.
        bindingSortIndicator.tvSortNewest.setOnClickListener {
            previousSortMode = sortMode
            sortMode = "time"
            val preinfo = getEndPage(previousSortMode)
            Analytics.onStop(
                preinfo.pageName,
                preinfo.duration
            )
            val pageInfo = getEndPage("time")
            Analytics.onStart(pageInfo.pageName, pageInfo.duration)
            searchViewModel.setSearchMode("time")
            searchViewModel.searchKeyword.value?.let {
                searchViewModel.requestSearchConversation(true, it)
            }
        }

        // Reports one exposure event for each conversation row that the listener reports as
        // visible.
        visibleListener = RvVisibleListener().apply {
            attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
                override fun onItemVisible(pos: Int) {
                    // pos counts the header row, so headerLayoutCount is subtracted to index data.
                    // With one header, pos 3 reads data[2] and reports the rank "3"; the header
                    // itself gives -1 and is skipped.
                    if (pos - adapter.headerLayoutCount >= 0 && adapter.data.size > 0 && pos - adapter.headerLayoutCount < adapter.data.size) {
                        val conversationBean =
                            adapter.data[pos - adapter.headerLayoutCount] as ConversationBean?
                        if (conversationBean != null && conversationBean.itemType == 0) {
                            // "1" only when recognition finished and screenshots exist
                            val useEffect = conversationBean.ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST &&
                                !CollectionUtils.isEmpty(conversationBean.originalScreenshots)
                            // Any other OCR status, or an empty screenshot list, reports "2".
                            val ocrStatus = if (useEffect) "1" else "2"
                            val fromBean = TeemoFromBean("301", null)
                            Analytics.trackExposure(
                                "1",
                                conversationBean.id.toString(),
                                ocrStatus,
                                fromBean.from,
                                fromBean.fromId,
                                (pos - adapter.headerLayoutCount + 1).toString(),
                                conversationBean.k2Str
                            )
                            // Runs each time the item is reported visible, so the re-notify in
                            // onResume and onHiddenChanged can count the same item again.
                            adapter.increaseViewCount(conversationBean)
                        }
                    }
                }

                // Hiding a row ends nothing, so exposure is tracked only when an item appears.
                override fun onItemInvisible(pos: Int) {
                }
            })
        }
    }

    /**
     * Every listener is set in initView, so this method has nothing to do.
     */
    override fun initListener() {
    }

    /**
     * initData writes sortMode to searchMode, so both start at "default".
     */
    private var sortMode: String = "default"
    /**
     * Read only inside the sort-click handlers, right after they copy the current sortMode into
     * it.
     */
    private var previousSortMode: String = "default"

    fun getEndPage(mode: String?): PageInfo {
        // Any null or unknown mode falls back to the same page as "default".
        return when (mode) {
            "default" -> {
                PageInfo("search_end_page_all", null)
            }
            "hot" -> {
                PageInfo("search_end_page_hot", null)
            }
            "time" -> {
                PageInfo("search_end_page_newest", null)
            }
            else -> {
                PageInfo("search_end_page_all", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here instead of in the view callbacks keeps the events flowing while the
        // fragment exists, even when its view has been destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A conversation refresh saves the current keyword to the search history; nothing is saved
     * when the keyword is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        searchViewModel.searchKeyword.value?.let {
            searchViewModel.searchHistoryInsert(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // Passes the like event and this adapter to ConversationUpdater, which updates the like
        // shown in the list.
        ConversationUpdater.updateLike(adapter, event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes shown again, the items already on screen are reported again so
        // their exposure is tracked.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking hidden keeps a resumed but hidden fragment from reporting exposure.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        // A feed refresh does the same as a conversation refresh and saves the keyword to the
        // history.
        searchViewModel.searchKeyword.value?.let {
            searchViewModel.searchHistoryInsert(it)
        }
    }

}
