/*
 * Shows search results as three swipeable pages (conversations, topics, users) under a
 * MagicIndicator tab strip kept in step with a ViewPager2. initView builds the titles, reuses or
 * creates the three page fragments, and attaches both the navigator adapter and the pager adapter.
 * Pager callbacks are forwarded to the indicator, and each page selection is reported to Analytics
 * with the keyword and a result count read from the shared SearchViewModel. The order of titles
 * and pages fixes the positions that the analytics switch relies on. Hidden-state changes are
 * relayed to the page currently shown.
 */
package com.renvozo.manhattan.ui.search

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.libcore.base.Analytics
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentSearchResultBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultFragment : BaseVMFragment<FragmentSearchResultBinding>(R.layout.fragment_search_result) {

    /**
     * Obtained with Koin's sharedViewModel, so this is the activity-scoped instance rather than
     * one owned by this fragment.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    /**
     * Index-aligned with mFragment: 0 conversations, 1 topics, 2 users; both are lateinit and are
     * filled only in initView.
     */
    lateinit var mTitles: Array<String>
    lateinit var mFragment: Array<Fragment>

    lateinit var searchResultPagerUsersFragment: SearchResultPagerUsersFragment
    lateinit var searchResultPagerTopicsFragment: SearchResultPagerTopicsFragment
    lateinit var searchResultPagerConversationFragment: SearchResultPagerConversationFragment

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        mTitles = arrayOf(
            StringUtils.getString(R.string.search_all),
            StringUtils.getString(R.string.base_topic),
            StringUtils.getString(R.string.search_user)
        )

        // Pages restored by the pager from saved state are reused so they stay the shown instances.
        searchResultPagerConversationFragment =
            childFragmentManager.fragments.filterIsInstance<SearchResultPagerConversationFragment>().firstOrNull()
                ?: SearchResultPagerConversationFragment.newInstance()
        searchResultPagerTopicsFragment =
            childFragmentManager.fragments.filterIsInstance<SearchResultPagerTopicsFragment>().firstOrNull()
                ?: SearchResultPagerTopicsFragment.newInstance()
        searchResultPagerUsersFragment =
            childFragmentManager.fragments.filterIsInstance<SearchResultPagerUsersFragment>().firstOrNull()
                ?: SearchResultPagerUsersFragment.newInstance(enableFollowButton = true, onlySelectMode = false)

        // This order defines pager positions and must match mTitles and the position cases in
        // onPageSelected.
        mFragment = arrayOf(
            searchResultPagerConversationFragment,
            searchResultPagerTopicsFragment,
            searchResultPagerUsersFragment,
        )

        val commonNavigator = CommonNavigator(context)
        // Adjust mode makes the three titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = ColorUtils.getColor(R.color.black50)
                simplePagerTitleView.selectedColor = ColorUtils.getColor(R.color.black100)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.textSize = 15f
                // A click only moves the pager; the indicator then follows through the page-change
                // callback registered below.
                simplePagerTitleView.setOnClickListener {
                    binding!!.viewpager.currentItem = index
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 20dp lineWidth, whatever the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = SizeUtils.dp2px(3f).toFloat()
                indicator.lineHeight = SizeUtils.dp2px(3f).toFloat()
                indicator.lineWidth = SizeUtils.dp2px(20f).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }
        }
        binding.indicator.navigator = commonNavigator

        // createFragment hands back the prebuilt instances rather than new ones, which is why
        // initView first looks for pages restored into childFragmentManager.
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mFragment.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragment[position]
            }
        }

        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // The indicator does not watch the pager itself, so each of these three callbacks
                // must be forwarded or the tab strip would not follow swipes.
                binding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.indicator.onPageSelected(position)
                // Tab codes reported: "1" conversations, "3" topics, "2" users
                when (position) {
                    // For example, landing on position 1 sends the keyword, code "3" and
                    // topicCount.
                    0 -> {
                        Analytics.trackSearchResultTab(viewModel.searchKeyword.value, "1", viewModel.conversationCount)
                    }
                    1 -> {
                        Analytics.trackSearchResultTab(viewModel.searchKeyword.value, "3", viewModel.topicCount)
                    }
                    2 -> {
                        Analytics.trackSearchResultTab(viewModel.searchKeyword.value, "2", viewModel.userCount)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.indicator.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Only the page at the pager's current item is told; if the users page is showing, the
     * conversations and topics pages receive nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mFragment.isNotEmpty()) {
            val fragment = mFragment[binding.viewpager.currentItem]
            fragment.onHiddenChanged(hidden)
        }
    }

    companion object
}
