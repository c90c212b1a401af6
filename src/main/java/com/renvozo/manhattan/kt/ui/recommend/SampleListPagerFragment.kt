/*
 * Shows one channel's conversation feed in a pull-to-refresh RecyclerView, fed by a
 * RecommendViewModel whose status map is shared by every instance and keyed by channel tag.
 * initView must run first: it reads the channel tag and id from the arguments, builds the adapter,
 * and wires the refresh, load-more, click and visibility listeners, all of which call getList with
 * that tag. observeData then turns each list state for this tag into adapter updates. Meanwhile an
 * EventBus subscription patches like state in place, and the visibility callback sends item_show
 * tracking events.
 */
package com.renvozo.manhattan.kt.ui.recommend

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRecommendBinding
import com.renvozo.manhattan.kt.event.EventLikeConversation
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.ui.widget.rv.listener.RvVisibleListener
import com.renvozo.manhattan.kt.view.recyclerview.FeedListPool
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sample_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import shared.core.analytics.tracking.EventTracker
import shared.core.analytics.tracking.sdk.log.event.param.EventParam
import shared.core.feature.stats.page.info.PageInfo
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.blankj.utilcode.util.CollectionUtils as ListUtils

class SampleListPagerFragment : BaseVMFragment<FragmentRecommendBinding>(R.layout.fragment_sample_list) {
    /**
     * Scoped to the host rather than to this fragment, so uiStatusLiveData is shared by every
     * instance and entries are told apart by channelTag.
     */
    private val viewModel: RecommendViewModel by sharedViewModel()
    lateinit var adapter: BasicCardPreviewAdapter

    /**
     * Set in initView from key_channel_tag, defaulting to "0"; it stays null until then, so the
     * `!!` uses in loadData and the listeners throw if reached earlier.
     */
    private var channelTag: String? = null
    private var rvVisibleListener: RvVisibleListener? = null

    override val pageParams: PageInfo?
        get() = when (channelTag) {
            // Null until initView has read the tag; "0" and "1" map to fixed home pages, and any
            // other tag maps to the channel page carrying key_channel_id, which may be null.
            null -> null
            "0" -> PageInfo("home_page_recommend", null)
            "1" -> PageInfo("home_page_following", null)
            else -> PageInfo(
                "recommend_page_channel",
                requireArguments().getString("key_channel_id", null)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just the view's, and unregistered in
        // onDestroy to match.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLikeConversation(event: EventLikeConversation) {
        // Every item with a matching id is updated, because the loop does not stop at the first
        // hit; each item is cast to ConversationModel.
        for (i in adapter.data.indices) {
            val conversationModel = adapter.data[i] as ConversationModel
            if (conversationModel.id == event.conversationId) {
                conversationModel.mSpeLikeCount = event.likeCount
                if (conversationModel.behaviorDto == null) {
                    // Created on demand so the like flags below have somewhere to go when the item
                    // arrived without behavior data.
                    conversationModel.behaviorDto = BehaviorModel()
                }
                conversationModel.behaviorDto!!.liked = event.liked
                conversationModel.behaviorDto!!.disliked = event.disliked
                // Adapter positions include header rows, so data index 2 with one header refreshes
                // row 3.
                adapter.notifyItemChanged(i + adapter.headerLayoutCount)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Asks the visibility listener to re-check rows already on screen once the fragment is
            // shown again.
            rvVisibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the re-check while resumed but hidden; onHiddenChanged covers the fragment
        // becoming visible later.
        if (isPageHidden.not()) {
            rvVisibleListener?.notifyVisibleItems()
        }
    }

    override fun loadData() {
        // true is the flag used for a first or refreshed load; load-more passes false.
        viewModel.getList(channelTag!!, true)
    }

    override fun observeData() {
        viewModel.uiStatusLiveData.observe(viewLifecycleOwner, Observer {
            // Other channels' entries share this map, so an emission without this tag's state is
            // ignored.
            val listState = it[channelTag] ?: return@Observer
            // Several fields may be set in one state; each set field runs its branch, in this
            // order.
            listState.list?.let {
                smart_refresh_view.a()
                // Replaces the whole list; the cast assumes the list holds ConversationModel
                // items.
                adapter.setNewInstance(it as MutableList<ConversationModel>)

            }
            listState.empty?.let {
                smart_refresh_view.a()
                // Clearing the data lets the adapter show the empty view set next.
                adapter.setNewInstance(null)
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(requireContext(), recyclerview))

            }
            listState.retry?.let {
                smart_refresh_view.a()
                adapter.setNewInstance(null)
                // The retry action reloads the first page with true, the same call pull-to-refresh
                // makes.
                adapter.setEmptyView(
                    EmptyViewFactory.getRetryView(
                        requireContext(),
                        recyclerview
                    ) { viewModel.getList(channelTag!!, true) }
                )
            }
            listState.moreList?.let {
                // Appends the page, then marks loading complete so the load-more footer can fire
                // again.
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            listState.loadMoreEnd?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            listState.loadMoreError?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    override fun initView() {
        smart_refresh_view.f0 = OnRefreshListener {
            viewModel.getList(channelTag!!, true)
        }
        channelTag = requireArguments().getString("key_channel_tag", "0")
        // Home tags "0" and "1" carry no channel id; any other tag reads key_channel_id, "0" when
        // absent, and that value is reused for the adapter, clicks and tracking.
        val fromId = when (channelTag) {
            "0", "1" -> null
            else -> requireArguments().getString("key_channel_id", "0")
        }
        adapter = BasicCardPreviewAdapter("$fromName", fromId)
        // Subtracts header rows so the detail screen receives the data index.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            ZitiaoDetailActivityJava.startFromConversation(
                context,
                adapter.data[position] as ConversationModel?,
                fromName,
                fromId,
                position - baseAdapter.headerLayoutCount
            )
        }
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getList(channelTag!!, false)
        }
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        recyclerview.setRecycledViewPool(FeedListPool.instance)
        // Placeholder until the first state arrives; observeData then replaces it with data, the
        // empty view or the retry view.
        adapter.setEmptyView(EmptyViewFactory.getFakeView(requireContext(), recyclerview))

        rvVisibleListener = RvVisibleListener()
        val list = recyclerview
        list.addOnScrollListener(rvVisibleListener!!.scrollListener)
        rvVisibleListener!!.callback = object : RvVisibleListener.VisibilityCallback {
            override fun onItemShown(position: Int) {
                // These three guards drop header rows, an empty list and rows past the data, such
                // as the load-more footer, before indexing into data.
                if (position - adapter.headerLayoutCount < 0) return
                if (adapter.data.size <= 0) return
                if (position - adapter.headerLayoutCount >= adapter.data.size) return
                val conversationModel =
                    adapter.data[position - adapter.headerLayoutCount] as ConversationModel?
                if (conversationModel != null) {
                    // Only items of type 0 are tracked.
                    if (conversationModel.itemType == 0) {
                        // Every tag except "1" reports "201", channel pages included.
                        val from: String = when (channelTag) {
                            "0" -> "201"
                            "1" -> "202"
                            else -> "201"
                        }
                        // "1" only when the OCR status is 1 and original screenshots are present
                        val contentFormat =
                            if (conversationModel.ocrStatus == null || conversationModel.ocrStatus != 0) {
                                if (conversationModel.ocrStatus == null || conversationModel.ocrStatus != 2) {
                                    if (conversationModel.ocrStatus != null && conversationModel.ocrStatus == 1) {
                                        if (!ListUtils.isEmpty(conversationModel.originalScreenshots)) "1" else "2"
                                    } else "2"
                                } else "2"
                            } else "2"
                        // position is sent 1-based over data rows: with one header, adapter
                        // position 3 is data index 2 and is sent as "3".
                        EventTracker.track(
                            "item_show",
                            EventParam("content_type", "1"),
                            EventParam("content_id", conversationModel.id.toString()),
                            EventParam("content_format", contentFormat),
                            EventParam("from", from),
                            EventParam("from_id", fromId),
                            EventParam("position", (position - adapter.headerLayoutCount + 1).toString()),
                            EventParam("item_info", conversationModel.k2Str)
                        )
                    }
                }
            }

            override fun onItemHidden(position: Int) {}
        }
        // Set after the callback, so the listener already has its callback when it gets the list.
        rvVisibleListener!!.recyclerView = list
    }

    companion object {
        /**
         * Serves both as the adapter's source name and as the from value passed on detail clicks.
         */
        const val fromName = "201"
    }
}
