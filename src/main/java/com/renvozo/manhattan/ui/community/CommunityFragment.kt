/*
 * Builds the community screen, where a tab row sits above a view pager holding a recommend page, a
 * follow page only when logged in, and a channel page last. `initView` fills `titles`, and
 * `setupViewPager` fills `fragments` in the same order, so `titles[i]` always labels
 * `fragments[i]`. The navigator adapter reads `titles` live and the pager adapter reads
 * `fragments` live. `selectChannel` and `updateFollowTab` edit `titles`, then call
 * `commonNavigator.notifyDataSetChanged()` and `setupViewPager()` so both sides are rebuilt
 * together. The last tab opens the channel popup when no channel is selected yet, or when it is
 * tapped again while already current.
 */
package com.renvozo.manhattan.ui.community

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvozo.manhattan.utils.AccountHelper
import app.base.common.ui.popup.ChannelPopupCallback
import app.base.common.ui.popup.ChannelPopupDismissListener
import app.base.common.ui.popup.ChannelPopupShowListener
import app.base.common.ui.popup.PopupSelectListener
import com.renvozo.manhattan.utils.debug.config.DebugSwitch
import app.statusbar.StatusBarUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ColorUtils
import com.renvozo.manhattan.model.bean.ChannelBean
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentCommunityBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.community.discover.DiscoverFragment
import com.renvozo.manhattan.ui.search.SearchAcitivty
import com.renvozo.manhattan.utils.inner.devops.DevOpsDialogFragment
import com.renvozo.manhattan.widget.indicator.ExactlyLinePagerIndicator
import com.renvozo.manhattan.widget.indicator.ScaleTransitionPagerTitleView
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import razerdp.basepopup.BasePopupWindow

class CommunityFragment : BaseVMFragment<FragmentCommunityBinding>(R.layout.fragment_community) {

    /**
     * Koin `sharedViewModel` scopes this to the host activity, so the selected channel and channel
     * list are shared with other fragments of that activity.
     */
    internal val viewModel: MainVariousViewModel by sharedViewModel()
    /**
     * Cleared and refilled with new instances on every `setupViewPager` call, always index-aligned
     * with `titles`.
     */
    val fragments: MutableList<Fragment> = mutableListOf()
    private val titles = mutableListOf<String>()

    /**
     * Set in `initView` before the first `setupViewPager` call, which reads it for the channel
     * page; it stays "unknow" when no channel has been selected.
     */
    private lateinit var channelId: String
    private var channelTags: String? = null
    private lateinit var commonNavigator: CommonNavigator
    /**
     * Reassigned each time the navigator builds the last tab's view, so it always points at the
     * current channel tab.
     */
    var lastTitleView: ScaleTransitionPagerTitleView? = null

    override fun initView() {

        // The padding is added only when the layout provides `contentView`.
        binding.contentView?.let {
            StatusBarUtils.addStatusBarPadding(context, it)
        }

        binding.frameLayout.setOnClickListener {
            SearchAcitivty.start(requireContext())
        }

        // The long-press developer dialog is only wired up in the test environment.
        if (DebugSwitch.isTestEnv()) {
            binding.frameLayout.setOnLongClickListener {
                DevOpsDialogFragment().show(parentFragmentManager, DevOpsDialogFragment.TAG)
                true
            }
        }
        // Order must match `setupViewPager`. Logged in gives three tabs with the channel at index
        // 2; logged out gives two tabs with the channel at index 1.
        titles.clear()
        titles.add(StringUtils.getString(R.string.recommend_recommend))
        if (AccountHelper.isLogin()) {
            titles.add(StringUtils.getString(R.string.recommend_follow))
        }

        channelId = "unknow"
        var channelName = StringUtils.getString(R.string.recommend_channel)

        viewModel.getSelectedChannel()?.let {
            channelId = it.id
            channelName = it.label
            channelTags = it.tags
        }
        titles.add(channelName)
        setupViewPager()
        // A limit of 3 is at least the page count (two or three), so no page is destroyed while
        // swiping.
        binding.viewpager.offscreenPageLimit = 3

        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swiping onto the channel tab with no saved channel opens the selector at once.
                if (position == (titles.size - 1) && viewModel.getSelectedChannel() == null) {
                    showChannelSelector(this@CommunityFragment)
                }
            }
        })

        // The adapter reads `titles` on each rebuild, so any change to `titles` needs
        // `notifyDataSetChanged` afterwards.
        commonNavigator = CommonNavigator(context)
        commonNavigator.leftPadding = SizeUtils.dp2px(19f)
        commonNavigator.rightPadding = SizeUtils.dp2px(3f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = ExactlyLinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = SizeUtils.dp2px(3f).toFloat()
                indicator.lineHeight = SizeUtils.dp2px(3f).toFloat()
                indicator.lineWidth = SizeUtils.dp2px(31f).toFloat()
                indicator.xOffset = SizeUtils.dp2px(11f).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }

            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.setPadding(SizeUtils.dp2px(4f), 0, SizeUtils.dp2px(4f), 0)
                titleView.normalColor = ColorUtils.getColor(R.color.text_black)
                titleView.selectedColor = ColorUtils.getColor(R.color.text_black)
                titleView.text = titles[position]
                titleView.textSize = 20f
                titleView.setOnClickListener {
                    // `count` is `titles.size`, so a second tap on the already-current channel tab
                    // reopens the selector. Any other tap jumps to that page without animation.
                    if (binding.viewpager.currentItem == position && position == count - 1) {
                        showChannelSelector(this@CommunityFragment)
                    }
                    binding.viewpager.setCurrentItem(position, false)
                }

                titleView.compoundDrawablePadding = SizeUtils.dp2px(2f)
                // `mutate()` gives each tab its own drawable state, so tinting one arrow does not
                // recolor the others. Only the last tab keeps the drawable's own color, and the
                // rest are tinted `white100`.
                val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_down).mutate()
                if (position == (titles.size - 1)) {
                    lastTitleView = titleView
                } else {
                    drawable.setTint(ColorUtils.getColor(R.color.white100))
                }
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                return titleView
            }
        }
        binding.indicator.navigator = commonNavigator
        // Links indicator and pager so the line and titles follow pager scrolls and selection.
        ViewPagerHelper.bind(binding.indicator, binding.viewpager)
    }

    /**
     * Anchored below the indicator; the popup's select, show and dismiss listeners all receive
     * this fragment.
     */
    private fun showChannelSelector(fragment: CommunityFragment) {
        ChannelSelectorPopup(fragment.requireContext()).apply {
            setPopupGravity(
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM
            )
            this@apply.listener = PopupSelectListener(fragment, this)
            setOnPopupWindowShowListener(ChannelPopupCallback(fragment, this))
            setOnDismissListener(ChannelPopupShowListener(fragment))
            showPopupWindow(fragment.binding.indicator)
        }
    }

    override fun initListener() {
        viewModel.getChannels()
    }

    override fun initData() {

    }

    /**
     * Forwards the hidden state only to the current page; the size check skips the lookup when the
     * list is empty.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (fragments.size > 0) {
            fragments[binding.viewpager.currentItem].onHiddenChanged(hidden)
        }
    }

    /**
     * Jumps to page 0 first so the current index stays valid while a tab is removed.
     * `setupViewPager` checks `AccountHelper.isLogin()` itself, so `login` must agree with it or
     * titles and pages fall out of step.
     */
    fun updateFollowTab(login: Boolean) {
        binding.viewpager.setCurrentItem(0, false)
        if (login) {
            // Index 1 places Follow between Recommend and the channel tab.
            titles.add(1, StringUtils.getString(R.string.recommend_follow))
        } else {
            titles.removeAt(1)
        }
        commonNavigator.notifyDataSetChanged()
        setupViewPager()
    }

    /**
     * Creates new page instances and a new adapter on each call, in the order recommend, follow if
     * logged in, then channel.
     */
    private fun setupViewPager() {
        fragments.clear()
        fragments.addAll(
            mutableListOf<Fragment>().apply {
                add(
                    DiscoverFragment().apply {
                        arguments = Bundle().apply {
                            putString("key_data_source", "type_recommend")
                            putString("key_data_params_from", null)
                            putString("key_data_params_from_id", null)
                            putBoolean("key_data_params_show_order", false)
                        }
                    }
                )
                if (AccountHelper.isLogin()) {
                    add(CommonListFragment.newInstance("type_friend_timeline"))
                }
                // Uses the current `channelId` and `channelTags`, so callers must update those
                // before calling.
                add(CommonListFragment.newInstance("type_channel", channelId, channelTags))
            }
        )
        binding.viewpager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            // 返回 POSITION_NONE，刷新时重建全部页面
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
    }

    /** A channel picked in the popup: it is kept for the next start, names the last tab and fills its page. */
    fun selectChannel(channel: ChannelBean) {
        // The channel is saved to the "module_channel" disk cache under
        // "key_user_channel_selected".
        CacheDiskUtils.getInstance("module_channel").put("key_user_channel_selected", channel)
        channelId = channel.id
        channelTags = channel.tags
        // `titles.size - 1` is the channel tab in both the two-tab and three-tab layouts.
        titles[titles.size - 1] = channel.label
        commonNavigator.notifyDataSetChanged()
        setupViewPager()
        // Runs after the rebuild so the new adapter opens directly on the new channel page.
        binding.viewpager.setCurrentItem(titles.size - 1, false)
    }

    companion object

}
