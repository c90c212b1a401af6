/*
 * Builds the history pager: the calendar indicator is bound to the view pager, and one
 * HistoryPagerFragment is made per entry of the indicator's daysList and given to the pager
 * adapter. Indicator page selections are sent as analytics events. As the app bar collapses, an
 * offset listener cross-fades the indicator's expanded and shrunk layouts.
 */
package com.renvozo.manhattan.ui.billboard.history

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import com.renvozo.manhattan.databinding.FragmentBillboardHistoryBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.widget.indicator.CalendarIndicator
import kotlin.math.abs
import app.analytics.AnalyticsFacade
import com.renvozo.manhattan.libcore.base.PageInfo
import analytics.observer.event.EventSpec

class HistoryFragment :
    BaseVMFragment<FragmentBillboardHistoryBinding>(R.layout.fragment_billboard_history) {

    companion object {}

    override fun getPageInfo(): PageInfo? = PageInfo("rank_page_preperiod", null)

    lateinit var fragments: List<Fragment>

    override fun initView() {
        binding.calendarIndicator.bindViewPager(binding.viewPager)

        // Fragments follow daysList order, so a page index equals the index of its day string.
        fragments =
            binding.calendarIndicator.daysList.map { beginDay: String ->
                HistoryPagerFragment.newInstance(beginDay)
            }
        binding.viewPager.adapter = BaseViewPagerAdapter(this@HistoryFragment, fragments)
        binding.calendarIndicator.onPageSelectListener = PageSelectListener()
        //根据滑动距离切换展开和折叠的指示器
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val absOffset = abs(verticalOffset)
            binding.calendarIndicator.binding?.apply {
                // Without both layouts there is nothing to fade, so this offset change is ignored.
                if (expandLayout == null || shrinkLayout == null) return@apply
                val uHeight = expandLayout!!.height
                val hideLength = (uHeight - binding.calendarIndicator.binding?.shrinkLayout!!.height) / 2f
                // The fade starts only after half the height difference has scrolled away and
                // completes over the next half-difference. For example, expand 200 and shrink 80
                // give hideLength 60: offsets up to 60 give 0, offset 75 gives 15/60*2 = 0.5, and
                // offset 90 gives 1.0.
                var ratio = (if (absOffset > hideLength) absOffset - hideLength else 0f) / hideLength * 2
                // Clamping makes ratio exactly 1f once fully past the fade, so the 1f branch below
                // can match.
                ratio = if (ratio > 1f) 1f else ratio
                binding.calendarIndicator.binding?.shrinkLayout?.alpha = ratio
                binding.calendarIndicator.binding?.expandLayout?.alpha = 1 - ratio
                // Only at the exact ends is one layout made invisible. In between, both stay
                // visible so the alpha cross-fade shows.
                when (ratio) {
                    0f -> {
                        binding.calendarIndicator.binding?.expandLayout?.visibility =
                            View.VISIBLE
                        binding.calendarIndicator.binding?.shrinkLayout?.visibility =
                            View.INVISIBLE
                    }
                    1f -> {
                        binding.calendarIndicator.binding?.expandLayout?.visibility =
                            View.INVISIBLE
                        binding.calendarIndicator.binding?.shrinkLayout?.visibility =
                            View.VISIBLE
                    }
                    else -> {
                        binding.calendarIndicator.binding?.expandLayout?.visibility =
                            View.VISIBLE
                        binding.calendarIndicator.binding?.shrinkLayout?.visibility =
                            View.VISIBLE
                    }
                }
            }
        })
    }

    class PageSelectListener : CalendarIndicator.OnPageSelectListener {
        override fun onPageSelected(position: Int) {
            // Position is zero-based, so the first tab is reported as "1".
            AnalyticsFacade.trackEvent("preperiod_tab_click", EventSpec.Rule("num", (position + 1).toString()))
        }
    }

    override fun initListener() {}

    override fun initData() {}
}
