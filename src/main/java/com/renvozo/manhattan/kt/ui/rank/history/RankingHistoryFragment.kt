/*
 * Hosts the past-rankings screen: a calendar indicator above a pager that holds one page fragment
 * for each day the indicator lists. The indicator is bound to the pager before loadPages fills it.
 * The pager's pages are rebuilt whenever the shared view model's loginRequired emits. Scrolling
 * the app bar cross-fades the indicator's expanded and shrunk layouts, and each page selection is
 * reported to the stats tracker.
 */
package com.renvozo.manhattan.kt.ui.rank.history

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingHistoryBinding
import com.renvozo.manhattan.kt.ui.rank.RankingViewModel
import com.renvozo.manhattan.kt.view.indicator.CalendarIndicator
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicPagerAdapter
import common.app.core.stats.page.PageStatsReporter
import common.app.core.stats.page.info.PageInfo
import kotlinx.android.synthetic.main.fragment_ranking_history.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.abs

/**
 * File  RankingHistoryFragment.
 * Description: 展示往期的日历组件以及各个日期的往期榜组件
 */
class RankingHistoryFragment : BaseVMFragment<FragmentRankingHistoryBinding>(R.layout.fragment_ranking_history) {

    /**
     * Obtained through sharedViewModel, so it is the same instance the page fragments observe.
     */
    private val viewModel: RankingViewModel by sharedViewModel()

    override fun getPageInfo(): PageInfo? {
        return PageInfo("rank_page_preperiod", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeData() {
        // Any emission, whatever its value, refreshes the indicator and rebuilds every page.
        viewModel.loginRequired.observe(viewLifecycleOwner, Observer {
            refreshIndicator(this)
        })
        viewModel.refreshEnabled.observe(viewLifecycleOwner, Observer {
            // Every refreshEnabled emission sends the pager back to the first day.
            viewpager.setCurrentItem(0)
        })
    }

    override fun initView() {
        indicator.bindViewPager(viewpager)
        loadPages()
        indicator.setOnPageSelectListener(PreperiodPageSelectListener())
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                val calendarIndicator = indicator
                val verticalOffset = abs(offset)
                val clExpand = calendarIndicator.findViewById<ConstraintLayout>(R.id.cl_expand)
                val clShrink = calendarIndicator.findViewById<ConstraintLayout>(R.id.cl_shrink)
                // Fading starts once the bar has collapsed by half the height difference between
                // the two layouts, and alpha reaches 1 after a further half of fadeStart. For
                // example, expanded 300 and shrunk 100 give fadeStart 100, so an offset of 100
                // gives 0, 125 gives 0.5, and 150 or more gives 1.
                val fadeStart = (clExpand.height - clShrink.height) / 2f
                var alpha = (if (verticalOffset > fadeStart) verticalOffset - fadeStart else 0f) / fadeStart * 2
                if (alpha > 1) {
                    alpha = 1f
                }
                clShrink.alpha = alpha
                clExpand.alpha = 1 - alpha
                // At either end only one layout stays visible; in between, both are shown so the
                // cross-fade is seen.
                when (alpha) {
                    0f -> {
                        clExpand.visibility = View.VISIBLE
                        clShrink.visibility = View.INVISIBLE
                    }
                    1f -> {
                        clExpand.visibility = View.INVISIBLE
                        clShrink.visibility = View.VISIBLE
                    }
                    else -> {
                        clExpand.visibility = View.VISIBLE
                        clShrink.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    private class PreperiodPageSelectListener : CalendarIndicator.OnPageSelectListener {
        override fun onPageSelected(position: Int) {
            // The position is zero-based, so one is added before reporting.
            PageStatsReporter.trackPreperiodTabClick(position + 1)
        }
    }

    private fun loadPages() {
        // Each call builds one page per entry, in the indicator's order, and replaces the pager
        // adapter with the new fragments.
        val daysList = indicator.daysList
        val fragments = ArrayList<Fragment>()
        daysList.forEach {
            fragments.add(RankingHistoryPageFragment.newInstance(it))
        }
        viewpager.adapter = BasicPagerAdapter(this, fragments = fragments)
    }

    override fun initData() {}


    companion object {
        /**
         * The fragment is passed in because this helper lives in the companion object. refresh
         * runs first, so loadPages reads daysList as it stands after the refresh.
         */
        private fun refreshIndicator(fragment: RankingHistoryFragment) {
            //初始化指标条
            fragment.indicator.refresh()
            fragment.loadPages()
        }
    }
}
