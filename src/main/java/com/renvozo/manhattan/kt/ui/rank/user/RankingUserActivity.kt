/*
 * Builds a two-tab ranking screen: a MagicIndicator tab strip above a ViewPager2 whose pages are a
 * daily ranking fragment and a total ranking fragment. initViews pads the top bar and makes the
 * back button finish the activity. It gives the tab navigator and the pager adapters that read two
 * parallel two-element lists by index, then hands both views to ViewPager2Helper.bind.
 */
package com.renvozo.manhattan.kt.ui.rank.user

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.R
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class RankingUserActivity : BaseActivity() {

    companion object {

    }

    /**
     * The layout must contain layout_top, tv_back, indicator and viewpager, because initViews
     * looks each of them up by id.
     */
    override fun getLayoutId(): Int = R.layout.activity_ranking_user

    override fun initViews() {
        setPadding(findViewById<RelativeLayout>(R.id.layout_top))

        findViewById<ImageView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        // Titles and fragments are paired by position, with index 0 daily and index 1 total, so
        // both lists must keep the same order and length.
        val tabTitles = listOf(
            resources.getString(R.string.all_ranking_daily_rank),
            resources.getString(R.string.all_ranking_total_rank)
        )

        // Both fragments are built once here, and createFragment returns these same instances
        // rather than new ones.
        val fragments = listOf(RankingUserPagerDailyFragment(), RankingUserPagerTotalFragment())

        findViewById<MagicIndicator>(R.id.indicator).apply {
            val commonNavigator = CommonNavigator(this@RankingUserActivity)
            commonNavigator.apply {
                // With adjust mode on, the navigator fits the two titles to its width instead of
                // scrolling them.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = tabTitles.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return ColorTransitionPagerTitleView(context).apply {
                            normalColor = ColorUtils.getColor(R.color.black50)
                            selectedColor = ColorUtils.getColor(R.color.black100)
                            text = tabTitles[index]
                            textSize = 15.0f
                            // Tapping a title moves the pager to the same index, which is why the
                            // title order must match the fragment list.
                            setOnClickListener {
                                this@RankingUserActivity.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(index)
                            }
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        return LinePagerIndicator(context).apply {
                            // MODE_EXACTLY draws the underline at the fixed lineWidth of 20 dp
                            // instead of the title's width; every dp value is converted to pixels
                            // before it is assigned.
                            mode = LinePagerIndicator.MODE_EXACTLY
                            roundRadius = SizeUtils.dp2px(3.0f).toFloat()
                            lineHeight = SizeUtils.dp2px(3.0f).toFloat()
                            lineWidth = SizeUtils.dp2px(20.0f).toFloat()
                            yOffset = SizeUtils.dp2px(7.0f).toFloat()
                            setColors(ColorUtils.getColor(R.color.basic_violet))
                        }
                    }
                }
            }
            navigator = commonNavigator
        }
        val viewPager = findViewById<ViewPager2>(R.id.viewpager)
        viewPager.apply {
            adapter = object : FragmentStateAdapter(this@RankingUserActivity) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment = fragments[position]
            }
        }
        // This runs after both adapters are set, so the indicator and the pager each already
        // report two pages.
        ViewPager2Helper.bind(findViewById<MagicIndicator>(R.id.indicator), viewPager)
    }

    /**
     * No listeners are added here, because every click handler is attached inside initViews.
     */
    override fun initListeners() {

    }
}
