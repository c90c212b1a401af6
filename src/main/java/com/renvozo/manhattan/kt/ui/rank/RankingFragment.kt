/*
 * Shows a ranking screen with two pages, a daily list and a history list, in a ViewPager whose
 * MagicIndicator tab strip follows it through forwarded page-change events. initViews builds the
 * titles, both child fragments, the tab strip and the listeners. The pager's adapter is attached
 * later by setupPager, posted 30 ms after the fragment is first unhidden, so initViews must have
 * filled mFragments by then. A shared RankingViewModel supplies the search-bar hint and a
 * refreshEnabled signal that moves the pager to the second page. onHiddenChanged also passes each
 * visibility change on to the current child fragment.
 */
package com.renvozo.manhattan.kt.ui.rank

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentRankingBinding
import com.renvozo.manhattan.kt.ui.rank.daily.RankingDailyFragment
import com.renvozo.manhattan.kt.ui.rank.history.RankingHistoryFragment
import com.renvozo.manhattan.kt.ui.search.SearchAcitivty
import com.renvozo.manhattan.kt.view.indicator.ScaleTransitionPagerTitleView
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import common.app.core.util.stats.report.PageStatsReporter
import app.statusbar.StatusBarUtils
import f.j.a.a.i
import f.j.a.a.v_2
import f.j.a.a.x
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RankingFragment : BaseVMFragment<FragmentRankingBinding>(R.layout.fragment_ranking) {
    /**
     * Tab labels; index i labels page i of mFragments, so both arrays must keep the same order and
     * length.
     */
    private lateinit var mTitles: Array<String>
    /**
     * Pre-built child pages in pager order, with the daily page at 0 and history at 1;
     * setupPager's adapter and onHiddenChanged both index into this.
     */
    private lateinit var mFragments: Array<Fragment>
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Set once and never cleared, so setupPager runs at most once for each fragment instance.
     */
    private var initialized = false
    private val viewModel: RankingViewModel by sharedViewModel()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The pager adapter is attached only the first time the fragment becomes visible
        if (!initialized && !hidden) {
            initialized = true
            // Handler() with no argument posts to the calling thread's looper, here the main
            // thread, so setupPager runs there after a 30 ms delay.
            Handler().postDelayed({ setupPager(this@RankingFragment) }, 30)
        }

        // Runs on every hidden change, including the first one before the adapter exists;
        // currentItem is then 0, so the daily page receives it.
        view!!.findViewById<ViewPager>(R.id.viewpager)
            .also { pager ->
                mFragments[pager.currentItem].onHiddenChanged(hidden)
            }
    }

    override fun loadSearchHint() {
        viewModel.getSearchHint()
    }

    override fun observeViewModel() {
        viewModel.run {
            // The emitted value is ignored; any emission switches to page 1, the history page.
            refreshEnabled.observe(viewLifecycleOwner, Observer {
                view!!.findViewById<ViewPager>(R.id.viewpager)
                    .setCurrentItem(1)
            })

            searchHint.observe(viewLifecycleOwner, Observer {
                // The hint is written only when x.a returns false for it; otherwise the current
                // text stays.
                if (!x.a(it)) {
                    view!!.findViewById<TextView>(R.id.tv_search)
                        .text = it
                }
            })
        }
    }

    override fun initViews() {

        view?.findViewById<ConstraintLayout>(R.id.rl_title_bar)?.let {
            StatusBarUtils.addStatusBarPadding(getContext(), it)
        }

        // getCount in the navigator adapter reads mTitles.size, so adding a page means adding a
        // title here too.
        mTitles = arrayOf(
            resources.getString(R.string.ranking_today),
            resources.getString(R.string.ranking_history)
        )

        // Kept in a local as the fallback for the tab-click handler when the child fragment
        // manager does not yet hold a RankingDailyFragment, for example before setupPager has run.
        val dailyFragment = RankingDailyFragment()
        mFragments = arrayOf(
            dailyFragment,
            RankingHistoryFragment()
        )

        mCommonNavigator = CommonNavigator(context)
            .apply {
                leftPadding = v_2.a(13f)
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount() = mTitles.size

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView =
                        ScaleTransitionPagerTitleView(context)
                            .apply {
                                setPadding(v_2.a(10f), 0, v_2.a(10f), 0)
                                normalColor = i.a(R.color.text_black)
                                // Both colours are the same, so the text colour never marks the
                                // selected tab; the indicator line does that.
                                selectedColor = i.a(R.color.text_black)
                                text = mTitles[index]
                                textSize = 20f
                                setOnClickListener {
                                    view!!.findViewById<ViewPager>(R.id.viewpager)
                                        .also { pager ->
                                            // Tapping the already selected first tab scrolls the daily list back to the top
                                            if (pager.currentItem == index && index == 0) {
                                                // FragmentPagerAdapter reuses a fragment it finds in
                                                // the fragment manager by tag instead of calling
                                                // getItem, so after recreation the displayed page
                                                // can be a different instance from dailyFragment.
                                                // That is why the manager is searched first.
                                                val shownDaily = childFragmentManager.fragments
                                                    .firstOrNull { it is RankingDailyFragment } ?: dailyFragment
                                                shownDaily.view?.findViewById<RecyclerView>(R.id.recyclerview)
                                                    ?.scrollToPosition(0)
                                                shownDaily.view?.findViewById<AppBarLayout>(R.id.appbar)
                                                    ?.setExpanded(true, true)
                                            } else {
                                                view!!.findViewById<ViewPager>(R.id.viewpager)
                                                    .setCurrentItem(index)
                                            }
                                        }
                                }
                            }

                    override fun getIndicator(context: Context?): IPagerIndicator =
                        LinePagerIndicator(context)
                            .apply {
                                // MODE_EXACTLY draws the line at the fixed lineWidth rather than
                                // the title's width.
                                mode = LinePagerIndicator.MODE_EXACTLY
                                roundRadius = v_2.a(3f).toFloat()
                                lineHeight = v_2.a(3f).toFloat()
                                lineWidth = v_2.a(20f).toFloat()
                                setColors(i.a(R.color.basic_violet))
                            }
                }
            }

        view!!.findViewById<MagicIndicator>(R.id.indicator)
            .apply {
                setNavigator(mCommonNavigator)
            }

        view!!.findViewById<ViewPager>(R.id.viewpager)
            .apply {
                // The indicator has no pager of its own, so all three callbacks are forwarded to
                // keep the tab strip aligned during swipes and taps.
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        view!!.findViewById<MagicIndicator>(R.id.indicator)
                            .onPageScrollStateChanged(state)
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        view!!.findViewById<MagicIndicator>(R.id.indicator)
                            .onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        view!!.findViewById<MagicIndicator>(R.id.indicator)
                            .onPageSelected(position)
                        // Each page selection reports a per-page label; any position beyond 1
                        // reports nothing.
                        when (position) {
                            0 -> PageStatsReporter.report("今日")
                            1 -> PageStatsReporter.report("往期")
                            else -> {
                            }
                        }
                    }
                })
            }

        view!!.findViewById<ConstraintLayout>(R.id.cl_search)
            .setOnClickListener {
                requireContext().apply {
                    // The hint extra is put explicitly with a null value, so the search activity
                    // sees the key but gets no hint, even when tv_search shows one.
                    startActivity(Intent(this, SearchAcitivty::class.java)
                        .putExtra("intent_extra_hint", null as String?))
                }
            }
    }

    companion object {
        /**
         * Defined in the companion so it takes the fragment as an argument; it can still read the
         * private mFragments, which must already be set by initViews.
         */
        private fun setupPager(rankingFragment: RankingFragment) {
            rankingFragment.view!!.findViewById<ViewPager>(R.id.viewpager)
                .apply {
                    // getItem hands back the pre-built instances from mFragments, and
                    // FragmentPagerAdapter calls it only for positions with no fragment already in
                    // childFragmentManager.
                    adapter = object :
                        FragmentPagerAdapter(rankingFragment.childFragmentManager) {
                        override fun getItem(position: Int): Fragment =
                            rankingFragment.mFragments[position]

                        override fun getCount(): Int = rankingFragment.mFragments.size
                    }
                }
        }
    }
}
