/*
 * Two-tab pager showing a visited user's follow list and fan list. start packs a UserBean and a
 * start-tab flag into the intent, and initView reads them back. When a user is present, initView
 * builds parallel titles, counts and fragments arrays, where index 0 is the follow tab and index 1
 * is the fans tab. A CommonNavigator draws each tab as its title plus its count, a
 * FragmentStateAdapter serves the fragments, and ViewPager2Helper.bind joins the two. EventBus
 * follow and unfollow events, registered in onCreate and unregistered in onDestroy, adjust
 * counts[0] and redraw the tab titles.
 */
package com.renvozo.manhattan.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityUserFollowFansBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关注及粉丝列表页, 显示关注指定UID下的粉丝列表
 *
 */
class FollowFansActivity : BaseVMActivity<ActivityUserFollowFansBinding>(R.layout.activity_user_follow_fans) {

    /**
     * Set only in initView and null until then; titles, counts and fragments share indexes.
     */
    private var titles: Array<String>? = null
    /**
     * The element type is Int? so slots can be null; the event handlers rewrite index 0 in place,
     * and getTitleView reads the new value on the next redraw.
     */
    private var counts: Array<Int?>? = null
    private var fragments: Array<Fragment>? = null
    /**
     * Kept as a field so the event handlers can call notifyDataSetChanged and rebuild the titles
     * with updated counts.
     */
    private var navigatorAdapter: CommonNavigatorAdapter? = null
    private var startWithFans: Boolean = false

    companion object {
        private val TAG = FollowFansActivity::class.java.simpleName

        /**
         * 入口函数
         */
        @JvmStatic
        fun start(context: Context, visitUser: UserBean?, startWithFans: Boolean) {
            context.startActivity(Intent(context, FollowFansActivity::class.java)
                .apply {
                    // UserBean travels as a Serializable extra; initView reads it back with
                    // getSerializableExtra under the same key.
                    putExtra("intent_start_with_visit_user", visitUser)
                    putExtra("intent_start_with_fans", startWithFans)
                }
            )
        }
    }

    override fun initView() {
        val visitUser = intent.getSerializableExtra("intent_start_with_visit_user") as UserBean?
        startWithFans = intent.getBooleanExtra("intent_start_with_fans", false)
        // With no visiting user nothing is set up: the arrays stay null and no adapters are
        // attached, so the event handlers fall through their counts?. checks.
        if (visitUser == null) {
            return
        }
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.topActionBar.setTitleText(visitUser.nickname)
        // 加载关注数和粉丝数, 并创建对应的Fragment显示
        titles = arrayOf("${StringUtils.getString(R.string.base_follow)} ", "${StringUtils.getString(R.string.base_fans)} ")
        // Both counts go through toInt(). For example, followCount 12 and fanCount 340 produce tab
        // labels ending in 12 and 340.
        counts = arrayOf(visitUser.followCount.toInt(), visitUser.fanCount.toInt())
        // 100: 关注列表, 200: 粉丝列表
        fragments = arrayOf(
            FollowFansListPagerFragment.newInstance(100, visitUser.uid),
            FollowFansListPagerFragment.newInstance(200, visitUser.uid)
        )
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the indicator's width.
        navigator.isAdjustMode = true
        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles?.size ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2

                // 圆角
                indicator.roundRadius = SizeUtils.dp2px(3f).toFloat()
                // dp2px converts to pixels for the current screen density, giving a 20 dp by 3 dp
                // line with a 3 dp corner radius.
                indicator.lineHeight = SizeUtils.dp2px(3f).toFloat()
                indicator.lineWidth = SizeUtils.dp2px(20f).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context).apply {
                    normalColor = ColorUtils.getColor(R.color.black50)
                    selectedColor = ColorUtils.getColor(R.color.black100)
                    // The title already ends in a space, so a count of 12 gives the follow label,
                    // a space, then 12. The !! assertions hold because this adapter is attached
                    // only after titles and counts are assigned.
                    text = "${titles!![index]}${counts!![index]!!}"
                    textSize = 15F
                    setOnClickListener {
                        // Tapping a title moves the pager to the matching page, with the default
                        // smooth scroll.
                        binding.viewpager.currentItem = index
                    }
                }
                return view
            }
        }
        navigator.adapter = navigatorAdapter
        binding.indicator.setNavigator(navigator)


        binding.viewpager.adapter = object : FragmentStateAdapter(this@FollowFansActivity) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance for each position instead of creating a new
                // fragment.
                return fragments!![position]
            }

            override fun getItemCount(): Int {
                return fragments!!.size
            }
        }
        ViewPager2Helper.bind(binding.indicator, binding.viewpager)
        // Opens directly on the fans tab (index 1) with no scroll animation.
        if (startWithFans) {
            binding.viewpager.setCurrentItem(1, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because events are delivered with ThreadMode.MAIN, the handlers below may touch counts
        // and the adapter directly.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        Log.d(TAG, "onEventUserFollow \uff1a $event")
        // Reads the follow count and writes back that value plus one, so 12 becomes 13. A null
        // counts array or null slot leaves it unchanged, and the fans count at index 1 is never
        // touched.
        counts?.get(0)?.let { followCount ->
            counts?.apply {
                set(0, followCount + 1)
            }
        }
        // Calls getTitleView again, so the follow tab label shows the updated count.
        navigatorAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(event: EventUserUnFollow) {
        Log.d(TAG, "onEventUserUnFollow \uff1a $event")
        // Mirror of onEventUserFollow: index 0 drops by one, so 13 becomes 12, then the titles
        // redraw.
        counts?.get(0)?.let { followCount ->
            counts?.apply {
                set(0, followCount - 1)
            }
        }
        navigatorAdapter?.notifyDataSetChanged()
    }

    override fun initListener() {
    }

    override fun initData() {
    }
}
