/*
 * Shows search results as two swipeable pages, conversations first and users second, with a tab
 * strip that follows the pager. initView fills the title and page arrays, then wires the tab
 * navigator and the pager adapter, and registers a page callback that passes scroll events to the
 * navigator and reports each tab selection. onHiddenChanged passes visibility on to the page on
 * screen. Both arrays are lateinit, so initView must run before anything reads them.
 */
package com.renvozo.manhattan.kt.ui.search

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.analytics.event.search.report.PageStatsReporter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchResultBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment

import f.j.a.a.v_2

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultFragment : BaseVMFragment<FragmentSearchResultBinding>(R.layout.fragment_search_result) {
    /**
     * Comes from Koin's sharedViewModel, so the search word and counts read here are the ones held
     * by the host activity's SearchViewModel.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    /**
     * Kept index-aligned with mFragment: the navigator counts titles while the adapter counts
     * fragments, so both arrays must have the same length and order.
     */
    private lateinit var mTitles: Array<String>
    private lateinit var mFragment: Array<Fragment>
    private lateinit var searchResultPagerUsersFragment: SearchResultPagerUsersFragment
    private lateinit var searchResultPagerConversationFragment: SearchResultPagerConversationFragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mFragment.isNotEmpty()) {
            val viewpager = this@SearchResultFragment.requireView().findViewById<ViewPager2>(R.id.viewpager)
            // Only the current page hears the change; with currentItem 1 the users page gets it
            // and the conversation page does not.
            mFragment[viewpager.currentItem].onHiddenChanged(hidden)
        }
    }

    override fun initObserver() {
    }

    override fun initListener() {
    }

    override fun initView() {
        mTitles = arrayOf(StringUtils.getString(R.string.search_all), StringUtils.getString(R.string.search_user))
        // filterIsInstance finds a page already attached to childFragmentManager, and firstOrNull
        // falls back to a new instance when there is none.
        searchResultPagerConversationFragment = childFragmentManager.fragments.filterIsInstance<SearchResultPagerConversationFragment>().firstOrNull() ?: SearchResultPagerConversationFragment()
        searchResultPagerUsersFragment = childFragmentManager.fragments.filterIsInstance<SearchResultPagerUsersFragment>().firstOrNull() ?: SearchResultPagerUsersFragment()
        // Pages restored by the pager from saved state are reused, and the adapter hands the same
        // objects back from createFragment.
        mFragment = arrayOf(searchResultPagerConversationFragment, searchResultPagerUsersFragment)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two titles evenly across the strip instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = ColorUtils.getColor(R.color.black50)
                colorTransitionPagerTitleView.selectedColor = ColorUtils.getColor(R.color.black100)
                colorTransitionPagerTitleView.text = mTitles[index]
                colorTransitionPagerTitleView.textSize = 15F
                // A click only moves the pager; the navigator then updates through the page-change
                // callback below.
                colorTransitionPagerTitleView.setOnClickListener {
                    binding!!.viewpager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth instead of the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = v_2.a(3F).toFloat()
                indicator.lineHeight = v_2.a(3F).toFloat()
                indicator.lineWidth = v_2.a(20F).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }
            // The number of titles sets how many title views are built, with indices 0 up to size
            // minus 1.
            override fun getCount(): Int {
                return mTitles.size
            }
        }
        this@SearchResultFragment.requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        // Uses this fragment as host, so pages live in childFragmentManager, the same manager
        // searched above.
        this@SearchResultFragment.requireView().findViewById<ViewPager2>(R.id.viewpager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mFragment.size
            }

            override fun createFragment(position: Int): Fragment {
               // Hands back the stored instances instead of building new ones, so position 0 is
               // always the conversation page and position 1 the users page.
               return  mFragment[position]
            }
        }
        // Sends the pager's scroll-state, scroll and selection events on to the navigator so the
        // highlight and line follow swipes; the safe calls skip this when no navigator is set.
        this@SearchResultFragment.requireView().findViewById<ViewPager2>(R.id.viewpager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                this@SearchResultFragment.requireView().findViewById<MagicIndicator>(R.id.indicator).navigator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding!!.indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@SearchResultFragment.requireView().findViewById<MagicIndicator>(R.id.indicator).navigator?.onPageSelected(position)
                // Position 0 reports tab code "1" with conversationCount and position 1 reports
                // "2" with userCount; any other position reports nothing, and searchWord.value is
                // passed as it is, even when null.
                if (position == 0) {
                    PageStatsReporter.reportSearchTabSelected(
                            viewModel.searchWord.value,
                            "1",
                            viewModel.conversationCount,
                    )
                } else if (position == 1) {
                    PageStatsReporter.reportSearchTabSelected(
                            viewModel.searchWord.value,
                            "2",
                            viewModel.userCount,
                    )
                }
            }
        })
    }

    companion object
}
