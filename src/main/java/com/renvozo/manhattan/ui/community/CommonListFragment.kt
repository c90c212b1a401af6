/*
 * Shows a pull-to-refresh, load-more list of conversations whose content depends on a data-source
 * key passed in the fragment arguments. onCreate reads the arguments and registers with EventBus,
 * initView builds the adapter and exposure tracking, and initListener starts the first load
 * through the activity-shared MainVariousViewModel. Results arrive through uiStates, a map keyed
 * by data source, which ListObserver applies to the adapter, the refresh header and the load-more
 * footer. Refresh, delete and like events then reload or patch the list until onDestroy
 * unregisters.
 */
package com.renvozo.manhattan.ui.community

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentCommonListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.PageInfo
import com.renvozo.manhattan.impl.IScrollToTop
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class CommonListFragment : BaseVMFragment<FragmentCommonListBinding>(R.layout.fragment_common_list), IScrollToTop,
    OnRefreshListener {

    companion object Factory {
        /**
         * The four values go under string keys that onCreate reads back, so the keys in both
         * places must stay identical.
         */
        fun newInstance(
            dataSource: String,
            paramsFrom: String? = null,
            paramsFromId: String? = null,
            showOrder: Boolean = false
        ): CommonListFragment {
            val bundle = Bundle()
            bundle.putString("key_data_source", dataSource)
            bundle.putString("key_data_params_from", paramsFrom)
            bundle.putString("key_data_params_from_id", paramsFromId)
            bundle.putBoolean("key_data_params_show_order", showOrder)
            val fragment = CommonListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val generalLikeDislikeViewModel by sharedViewModel<GeneralLikeDislikeViewModel>()
    private val zitiaoDetailsViewModel by sharedViewModel<ZitiaoDetailsViewModel>()
    val mainVariousViewModel by sharedViewModel<MainVariousViewModel>()

    /**
     * Only three sources yield a PageInfo. The channel page passes paramsFrom as its second value
     * and the others pass null; any other source, including a null one, returns null.
     */
    override fun getPageInfo(): PageInfo? {
        return when (dataSource) {
            "type_recommend" -> {
                PageInfo(
                    "home_page_recommend",
                    null
                )
            }
            "type_channel" -> {
                PageInfo(
                    "recommend_page_channel",
                    paramsFrom
                )
            }
            "type_friend_timeline" -> {
                PageInfo(
                    "home_page_following",
                    null
                )
            }
            else -> {
                null
            }
        }
    }

    /**
     * Assigned in initView; the load-more listener, the event handlers and ListObserver all use it
     * and rely on that having happened.
     */
    lateinit var adapter: BaseSrpAdapter

    private var visibleListener: RvVisibleListener? = null
    /**
     * Read from the arguments in onCreate. It is also the key ListObserver looks up in the shared
     * uiStates map, which keeps this fragment from reacting to other sources' states.
     */
    private var dataSource: String? = null
    private var paramsFrom: String? = null
    private var paramsFromId: String? = null

    override fun initView() {
        val bean = MainVariousViewModel.FACTORY.buildFrom(dataSource, paramsFrom)
        // The two branches differ only in the footer: the recommend feed shows the channel, and
        // every other source shows the creation time.
        adapter = if ("type_recommend" == dataSource) {
            BaseSrpAdapter(
                zitiaoDetailsViewModel,
                generalLikeDislikeViewModel,
                bean.from,
                bean.fromId,
                null,
                BaseSrpAdapter.CustomFooterEnum.show_channel
            )
        } else {
            BaseSrpAdapter(
                zitiaoDetailsViewModel,
                generalLikeDislikeViewModel,
                bean.from,
                bean.fromId,
                null,
                BaseSrpAdapter.CustomFooterEnum.show_create_time
            )
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Requests the next page with the refresh flag false. With a null dataSource nothing is
        // requested.
        adapter.loadMoreModule.setOnLoadMoreListener {
            dataSource?.let { d ->
                mainVariousViewModel.getList(d, paramsFromId, false)
            }
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        // This loading placeholder stays until ListObserver replaces the data or sets an empty or
        // error view.
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview, getEmptyViewRatio()))

        // The fragment is its own OnRefreshListener, so a pull gesture runs requestData.
        binding.smartRefreshView.setOnRefreshListener(this)
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)

        visibleListener = RvVisibleListener()
        visibleListener?.attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
            override fun onItemVisible(position: Int) {
                // position counts header rows, so subtracting headerLayoutCount gives the data
                // index. For example, with one header, position 3 is data index 2, and its rank is
                // reported as 3.
                val pos: Int = position - adapter.headerLayoutCount
                if (pos >= 0 && adapter.data.size > 0 && pos < adapter.data.size) {
                    val item = adapter.data[position - adapter.headerLayoutCount]
                    // Only items of type 0 are tracked and counted.
                    if (item != null && item.itemType == 0) {
                        item.apply {
                            // The status is "1" only when ocrStatus is 1 and originalScreenshots
                            // is non-empty. Every other combination, including unknown statuses,
                            // gives "2".
                            val uploadStatus: String? = when (ocrStatus) {
                                0 -> "2"
                                2 -> "2"
                                1 -> {
                                    if (!originalScreenshots.isNullOrEmpty()) "1"
                                    else "2"
                                }
                                else -> "2"
                            }

                            val bean =
                                MainVariousViewModel.FACTORY.buildFrom(dataSource, paramsFrom)

                            // The rank argument is pos + 1, a 1-based index among data items that
                            // ignores header rows.
                            Analytics.trackExposure(
                                "1",
                                id.toString(),
                                uploadStatus,
                                bean.from,
                                bean.fromId,
                                (pos + 1).toString(),
                                k2Str
                            )

                            // Runs on every visible callback for the item, so how often it counts
                            // depends on when RvVisibleListener reports visibility.
                            adapter.increaseViewCount(this)
                        }
                    }
                }
            }

            override fun onItemInvisible(position: Int) {
            }
        })
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed even though the
        // view model outlives it.
        mainVariousViewModel.uiStates.observe(viewLifecycleOwner, ListObserver(this))
    }

    override fun initListener() {
        // The first load is triggered here, after initView has created the adapter and the
        // observer is attached.
        requestData()
    }

    /**
     * The four named sources use 0.5 and anything else, including null, uses 0.3. The same ratio
     * sizes the loading, empty and error views.
     */
    fun getEmptyViewRatio(): Float {
        when (dataSource) {
            "type_topic" -> return 0.5f
            "type_friend_timeline" -> return 0.5f
            "type_channel" -> return 0.5f
            "type_recommend" -> return 0.5f
        }
        return 0.3f
    }

    open fun requestData() {
        // The visibility listener is reset before each full reload. The true flag marks a refresh,
        // in contrast to the false flag used by load-more.
        visibleListener?.reset()
        dataSource?.let { mainVariousViewModel.getList(it, paramsFromId, true) }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, not with the view lifecycle.
        EventBus.getDefault().register(this)
        dataSource = requireArguments().getString("key_data_source", null)
        paramsFrom = requireArguments().getString("key_data_params_from", null)
        paramsFromId = requireArguments().getString("key_data_params_from_id", null)
        requireArguments().getBoolean("key_data_params_show_order", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        requestData()
    }

    /**
     * 响应删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        // If the deletion leaves the list empty, a full reload follows instead of showing nothing.
        ConversationUpdater.delete(adapter, event)
        if (adapter.data.isEmpty()) {
            requestData()
        }
    }

    /**
     * 响应点赞操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        ConversationUpdater.updateLike(adapter, event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, currently visible items are re-reported so exposure
        // tracking covers a switch back to this page.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments still get onResume, so the check keeps a hidden page from reporting
        // exposures.
        if (!isHidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun scrollToTop(needRefresh: Boolean) {
        // Does nothing while a refresh is running. autoRefresh goes through onRefresh and so
        // through requestData.
        if (null != binding.smartRefreshView
            && !binding.smartRefreshView.isRefreshing
        ) {
            binding?.recyclerview?.scrollToPosition(0)
            if (needRefresh) binding.smartRefreshView.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        requestData()
    }

    class ListObserver<T>(private val fragment: CommonListFragment) : Observer<T> {
        override fun onChanged(t: T) {
            // Unchecked cast: the LiveData value must be a map from data source to page state.
            val map = t as HashMap<String, BaseViewModel.PageState<ConversationBean>>
            map[fragment.dataSource]?.let {
                // Each field is checked on its own in sequence, so one state can hit several
                // branches. For example, a state with both items and hasMore set shows the items
                // and then clears them for the empty view.
                if (it.items != null) {
                    fragment.binding.smartRefreshView.finishRefresh()
                    fragment.adapter.setNewInstance(it.items as MutableList<ConversationBean>)
                }
                // Any non-null hasMore, whatever its value, clears the list and shows the empty
                // view.
                if (it.hasMore != null) {
                    fragment.binding.smartRefreshView.finishRefresh()
                    fragment.adapter.setNewInstance(null)
                    fragment.adapter.setEmptyView(
                        EmptyViewHelper.createEmptyView(
                            fragment.requireContext(),
                            fragment.binding.recyclerview,
                            ratio = fragment.getEmptyViewRatio()
                        )
                    )
                }
                // The error view's retry action calls requestData, which repeats a full refresh.
                if (it.errorMsg != null) {
                    fragment.binding.smartRefreshView.finishRefresh()
                    fragment.adapter.setNewInstance(null)
                    fragment.adapter.setEmptyView(
                        EmptyViewHelper.createErrorView(
                            fragment.requireContext(),
                            fragment.binding.recyclerview,
                            { fragment.requestData() }, fragment.getEmptyViewRatio()
                        )
                    )
                }
                // Appended items end the current load-more so the footer can request again.
                it.extraItems?.let { extraItems ->
                    fragment.adapter.addData(extraItems)
                    fragment.adapter.loadMoreModule.loadMoreComplete()
                }
                // Any non-null isRefresh marks the end of paging in the footer.
                if (it.isRefresh != null) {
                    fragment.adapter.loadMoreModule.loadMoreEnd()
                }
                // A non-null message shows the load-more failure state in the footer.
                if (it.message != null) {
                    fragment.adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

}
