/*
 * Shows a two-tab ranking board whose pages are list fragments fed by a ViewModel shared with the
 * host activity. initView wires the click targets, the pull-to-refresh layout and a MagicIndicator
 * navigator that mirrors the ViewPager's scroll callbacks. The pager adapter itself is attached
 * only the first time the fragment becomes visible, in onHiddenChanged. initData observes ranking
 * configs to fill the date and submission-count header, and observes UI states to stop the refresh
 * spinner. An EventBus event sets a flag that onResume later consumes to jump to the newest tab
 * and refresh it.
 */
package com.renvozo.manhattan.ui.billboard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentBillboardBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import com.renvozo.manhattan.ui.billboard.history.HistoryActivity
import com.renvozo.manhattan.ui.bonus.BonusActivity
import com.renvozo.manhattan.ui.search.SearchAcitivty
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.utils.inner.devops.DevOpsDialogFragment
import com.renvozo.manhattan.widget.indicator.ScaleTransitionPagerTitleView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.core.base.config.web.WebConfig
import com.renvozo.manhattan.libcore.base.Analytics
import app.statusbar.StatusBarUtils
import com.renvozo.manhattan.impl.IScrollToTop
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.util.TimeFormatter
import com.renvozo.manhattan.utils.debug.config.DebugSwitch
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BillboardFragment :
    BaseVMFragment<FragmentBillboardBinding>(R.layout.fragment_billboard), IScrollToTop {

    /**
     * Koin's sharedViewModel resolves this instance from the hosting activity's scope rather than
     * from this fragment.
     */
    private val billboardViewModel: BillboardViewModel by sharedViewModel()

    private lateinit var mTitles: Array<String>

    /**
     * Set once the adapter has been scheduled, so later visibility changes never build a second
     * adapter.
     */
    private var pagerInitialized = false

    private lateinit var mFragments: Array<Fragment>

    private lateinit var mCommonNavigator: CommonNavigator

    override fun initListener() {
        //nothing need to do
    }

    override fun initData() {
        // Runs on each config emission and reads the key of the tab selected at that moment, so
        // switching tabs alone does not update the header until the next emission.
        billboardViewModel.rankingConfigs.observe(viewLifecycleOwner, Observer {
            // Ranking configs are keyed by -200 for the newest tab and -100 for the hottest tab
            val index = if (binding.viewPager.currentItem == 0) -200L else -100L
            // When the map is null or lacks the key, the header keeps its previous text.
            it?.get(index)?.let { config ->
                binding.dateText.text = TimeFormatter.formatDate(TimeUtils.getNowDate())
                binding.hasReceiveText.text = resources.getString(
                    R.string.ranking_has_receive_submission,
                    config.feedCount
                )
            }
        })
        // Any emission ends the refresh animation, whatever the state holds.
        billboardViewModel.uiStates.observe(viewLifecycleOwner, Observer {
            binding.smartRefreshLayout.finishRefresh()
        })
    }

    override fun initView() {
        // titleBar is nullable in the binding, so the status bar padding is added only when that
        // view exists.
        binding.titleBar?.let {
            StatusBarUtils.addStatusBarPadding(context, it)
        }
        binding.searchFrame.setOnClickListener {
            SearchAcitivty.start(requireContext())
        }
        binding.rankRuleIcon.setOnClickListener {
            val params = WebViewActivity.WebViewConfigParams().apply {
                titleBarColor = R.color.white0
                hideBottomLine = true
                webViewBelowTitleBar = false
                statusBarDark = false
            }
            // The rule page URL puts the status bar height and the bonus flag in the query, before
            // the hash route; a height of 72 px gives
            // "...?status_bar_height=72&bonus=1#/rank/rule".
            WebViewActivity.start(
                requireContext(),
                null,
                url = "${WebConfig.baseUrl()}?status_bar_height=${
                    StatusBarUtils.getStatusBarHeight(
                        requireContext()
                    )
                }&bonus=$SWITCH_BONUS#/rank/rule",
                webViewParams = params
            )
        }
        binding.rankingHistoryLayout.setOnClickListener {
            HistoryActivity.start(requireContext())
            Analytics.trackClick("往期精选")
        }
        binding.bonusLayout.setOnClickListener {
            // BonusActivity opens only through the isLogined callback.
            ConfigConstants.checkLogin(requireContext(), object : ConfigConstants.LoginCallback() {
                override fun isLogined() {
                    BonusActivity.start(requireContext())
                    Analytics.trackClick("我的投稿")
                }
            })
        }
        // The current pager index picks which list reloads. Without the permission, no data is
        // requested and the spinner just closes after 1000 ms.
        binding.smartRefreshLayout.setOnRefreshListener { refresh ->
            if (PermissionChecker.isGranted()) {
                (mFragments[binding.viewPager.currentItem] as BillboardListFragment).refreshData()
            } else {
                (refresh as SmartRefreshLayout).finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)
        mTitles = arrayOf(
            resources.getString(R.string.ranking_newest),
            resources.getString(R.string.ranking_hotest)
        )
        // Order must match mTitles: index 0 is newest and 1 is hottest. The config key in initData
        // and the page analytics rely on this order.
        // Pages the pager restored from saved state are reused, so these stay the shown instances.
        mFragments = arrayOf<Fragment>(
            childFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:0")
                ?: BillboardListFragment.newInstance("data_source_today_latest"),
            childFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:1")
                ?: BillboardListFragment.newInstance("data_source_today_hotest")
        )
        mCommonNavigator = CommonNavigator(context)
        // The 13 dp left padding is converted to pixels before it is applied.
        mCommonNavigator.leftPadding =
            SizeUtils.dp2px(LAYOUT_TITLE_BAR_LEFT)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at lineWidth (20 dp) instead of the title's
                    // width, at 3 dp tall with 3 dp rounded ends.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = SizeUtils.dp2px(LINE_INDICATOR_HEIGHT_ROUND).toFloat()
                    lineHeight = SizeUtils.dp2px(LINE_INDICATOR_HEIGHT).toFloat()
                    lineWidth = SizeUtils.dp2px(LINE_INDICATOR_WIDTH).toFloat()
                    setColors(ColorUtils.getColor(R.color.basic_violet))
                }
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context).apply {
                        // Both colours are the same, so only the scale transition marks the
                        // selected title.
                        normalColor = ColorUtils.getColor(R.color.text_black)
                        selectedColor = ColorUtils.getColor(R.color.text_black)
                        text = mTitles[index]
                        textSize = TITLE_SIZE
                        setOnClickListener {
                            // Tapping the newest tab while it is already shown calls
                            // scrollToTop(false), which also starts an auto refresh. Any other tap
                            // just selects the tapped page.
                            if (binding.viewPager.currentItem == index && index == 0) {
                                scrollToTop(false)
                            } else {
                                binding.viewPager.currentItem = index
                            }
                        }
                    }
                return colorTransitionPagerTitleView
            }
        }
        binding.indicator.setNavigator(mCommonNavigator)
        // Forwarding all three callbacks lets the indicator follow swipes as well as taps.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                binding.indicator.navigator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.indicator.navigator?.onPageSelected(position)
                // onPageSelected also fires on programmatic changes, such as onResume's jump to
                // tab 0, so those are tracked too.
                when (position) {
                    0 -> Analytics.trackClick("最新")
                    1 -> Analytics.trackClick("最热")
                    else -> {
                    }
                }
            }
        })
        // The developer dialog is reachable by long-pressing search only in the test environment.
        if (DebugSwitch.isTestEnv()) {
            binding.searchFrame.setOnLongClickListener {
                DevOpsDialogFragment().show(parentFragmentManager, DevOpsDialogFragment.TAG)
                true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive while the view is
        // gone or the fragment is paused. The handler therefore only sets a flag and touches no
        // views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set by the publish-exit event and consumed once in onResume.
     */
    private var switchToNewest = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishExit(event: EventXtoolPublishExit) {
        // An event with isSwitchToNewest false does not clear a switch that is still pending.
        if (event.isSwitchToNewest) {
            switchToNewest = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The adapter is created lazily on first show, and the post is delayed by 30 ms on the
        // current thread's looper.
        if (!pagerInitialized && !hidden) {
            pagerInitialized = true
            Handler().postDelayed({
                binding.viewPager.adapter =
                    object : FragmentPagerAdapter(childFragmentManager) {
                        override fun getCount() = mFragments.size
                        override fun getItem(position: Int) = mFragments[position]
                    }
            }, 30)
        }
        // Only the page currently selected hears about the visibility change.
        if (isAdded) {
            mFragments[binding.viewPager.currentItem].onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        if (switchToNewest) {
            // The flag is cleared first, so one event causes one jump.
            switchToNewest = false
            binding.viewPager.currentItem = 0
            scrollToTop(true)
        }
    }

    override fun scrollToTop(needRefresh: Boolean) {
        // While a refresh is already running, the whole call is skipped: no scroll and no app bar
        // expansion. autoRefresh fires the refresh listener, so the current list both reloads and
        // scrolls, and the app bar re-expands with animation.
        if (binding.smartRefreshLayout != null && !binding.smartRefreshLayout.isRefreshing) {
            binding.smartRefreshLayout.autoRefresh()
            binding.appBar.setExpanded(true, true)
            (mFragments[binding.viewPager.currentItem] as BillboardListFragment).scrollToTop(
                needRefresh
            )
        }
    }

    companion object {
        /**
         * Sent as the bonus query parameter of the rule page URL.
         */
        const val SWITCH_BONUS = 1

        /**
         * All sizes below are in dp and go through SizeUtils.dp2px at use.
         */
        private const val LAYOUT_TITLE_BAR_LEFT = 13f

        private const val LINE_INDICATOR_HEIGHT_ROUND = 3f
        private const val LINE_INDICATOR_HEIGHT = 3f
        private const val LINE_INDICATOR_WIDTH = 20f

        private const val TITLE_SIZE = 17f
    }
}
