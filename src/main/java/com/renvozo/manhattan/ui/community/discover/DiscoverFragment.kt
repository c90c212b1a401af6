/*
 * Shows the shared list from CommonListFragment with a header row of hot channels above it.
 * initData subscribes to two mainVariousViewModel streams, and requestData starts both loads,
 * whose results come back through those observers.
 */
package com.renvozo.manhattan.ui.community.discover

import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils

import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.DiscoverBannerAdapter
import com.renvozo.manhattan.ui.community.CommonListFragment
import com.renvozo.manhattan.ui.community.CommonListFragment.ListObserver

class DiscoverFragment : CommonListFragment() {

    companion object

    private var channelRecyclerView: RecyclerView? = null

    override fun initData() {
        // List UI states go to the base class's ListObserver, so the list itself is still drawn by
        // CommonListFragment.
        mainVariousViewModel.uiStates.observe(viewLifecycleOwner, ListObserver(this))
        mainVariousViewModel.recommendHotChannels.observe(viewLifecycleOwner, {
            // A null or empty channel list leaves any existing header as it is.
            if (!CollectionUtils.isEmpty(it)) {
                // 热门频道列表放在头部，只添加一次
                if (!adapter.hasHeaderLayout()) {
                    val headerView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.adapter_recommend_channel_header, null)
                    adapter.addHeaderView(headerView)
                    // channelRecyclerView is only assigned when the header is first added, so
                    // later emissions reuse that header's list.
                    channelRecyclerView = headerView.findViewById(R.id.rv_channel)
                }
                val discoverHotChannelAdapter = DiscoverBannerAdapter(it)
                // Each emission gets a new adapter and layout manager; span count 2 with
                // HORIZONTAL orientation gives two rows that scroll sideways.
                channelRecyclerView?.layoutManager = GridLayoutManager(
                    requireContext(),
                    2,
                    GridLayoutManager.HORIZONTAL,
                    false
                )
                channelRecyclerView?.adapter = discoverHotChannelAdapter
                discoverHotChannelAdapter.setOnItemClickListener { _, _, _ ->
                }
            }
        })
    }

    override fun requestData() {
        super.requestData()
        mainVariousViewModel.getRecommendHotChannel()
    }
}
