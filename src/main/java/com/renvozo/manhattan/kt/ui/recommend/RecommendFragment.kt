/*
 * Builds a tabbed pager of channels, one list page per channel, from the channel list the shared
 * view model publishes. loadData asks for channels with the current login state. Each emission of
 * channelsLiveData rebuilds the titles, the page fragments, the pager adapter and a new tab
 * navigator, then binds the indicator to the ViewPager2. The fragments list kept in the field is
 * also used to forward hidden-state changes to whichever page is showing.
 */
package com.renvozo.manhattan.kt.ui.recommend

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRecommendBinding
import com.renvozo.manhattan.kt.ui.search.SearchAcitivty
import com.renvozo.manhattan.kt.ui.widget.magicindicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicPagerAdapter
import kotlinx.android.synthetic.main.fragment_recommend.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.statusbar.StatusBarUtils
import shared.app.core.feature.account.AccountUtils
import shared.app.core.feature.module.navigator.ChannelTitleAdapter
import app.locale.DensityUtils

class RecommendFragment : BaseVMFragment<FragmentRecommendBinding>(R.layout.fragment_recommend) {

    companion object

    private lateinit var mCommonNavigator: CommonNavigator
    private val viewModel: RecommendViewModel by sharedViewModel()
    /**
     * Kept index-aligned with titles and with the pager adapter's pages, so a pager position picks
     * the matching fragment here.
     */
    private var fragments: MutableList<Fragment> = arrayListOf()
    private var titles: MutableList<String> = arrayListOf()

    override fun initViews() {
        val indicatorLayout = layout_indicator
        if (indicatorLayout != null) {
            // Padding of the status bar's height keeps the indicator below the status bar.
            StatusBarUtils.addStatusBarPadding(context, indicatorLayout)
        }
        fl_search.setOnClickListener {
            val context = requireContext()
            val intent = Intent(context, SearchAcitivty::class.java)
            intent.putExtra("intent_extra_hint", null as String?)
            context.startActivity(intent)
        }
    }

    override fun observeViewModel() {
        viewModel.channelsLiveData.observe(this@RecommendFragment.viewLifecycleOwner) {
            // Both lists are cleared before refilling, so a new emission replaces the tabs instead
            // of appending to them.
            titles.clear()
            fragments.clear()
            it.forEach { data ->
                titles.add(data.label)
                val tags = data.tags
                val id = data.id
                // Each page gets the channel's tags and id as arguments under key_channel_tag and
                // key_channel_id.
                fragments.add(SampleListPagerFragment().also { f ->
                    f.arguments = Bundle().apply {
                        putString("key_channel_tag", tags)
                        putString("key_channel_id", id)
                    }
                })
            }
            viewpager.adapter = BasicPagerAdapter(this@RecommendFragment, fragments)
            mCommonNavigator = CommonNavigator(context)
            mCommonNavigator.leftPadding = DensityUtils.dp2px(13f)
            mCommonNavigator.rightPadding = DensityUtils.dp2px(3f)
            mCommonNavigator.adapter = ChannelTitleAdapter(this@RecommendFragment)
            indicator.navigator = mCommonNavigator
            ViewPager2Helper.bind(indicator, viewpager)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Before any channels arrive the list is empty and currentItem is 0, so indexing without
        // this check would throw.
        if (fragments.size > 0) {
            fragments[viewpager.currentItem].onHiddenChanged(hidden)
        }
    }

    override fun loadData() {
        loadChannels()
    }

    fun loadChannels() {
        viewModel.getChannels(AccountUtils.isLogin())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
