/*
 * Shows a user's follow and fan lists as two swipeable pages under a tab indicator whose titles
 * carry live counts. The start method packs a user model and a flag into the intent, and initViews
 * reads them back. initViews then builds titles, counts and two list fragments as parallel arrays,
 * where index 0 is follows and index 1 is fans. It wires a navigator adapter and a pager adapter
 * over these arrays and binds the indicator to the pager. Follow and unfollow events from the
 * event bus change the count at index 0 and redraw the titles.
 */
package com.renvozo.manhattan.kt.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventUserFollow
import com.renvozo.manhattan.kt.event.EventUserUnFollow
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.ui.widget.magicindicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseActivity

import f.j.a.a.i
import f.j.a.a.v_2
import f.j.a.a.x

import kotlinx.android.synthetic.main.activity_user_follow_fans.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowFansActivity : BaseActivity() {

    companion object {
        val TAG: String = FollowFansActivity::class.java.simpleName
        /**
         * The extra keys must match the ones read in initViews; passing startWithFans as true
         * makes the pager open on page 1, the fans list.
         */
        fun start(context: Context, userModel: UserModel?, startWithFans:Boolean) {
            val intent = Intent(context, FollowFansActivity::class.java)
            intent.putExtra("intent_start_with_user_model", userModel)
            intent.putExtra("intent_start_with_fans", startWithFans)
            context.startActivity(intent)
        }
    }

    /**
     * Set in initViews and read by position in both adapters, so all three arrays must keep the
     * same length and order.
     */
    private var titles:Array<String>? = null
    private var counts:Array<Int>? = null
    private var fragments:Array<Fragment>? = null
    /**
     * Kept as a field so the event handlers can call notifyDataSetChanged, which rebuilds the
     * title views with the current counts.
     */
    private var adapter:CommonNavigatorAdapter?=null

    lateinit var userVisit: UserModel
    var startWithFans:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events are delivered only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(eventUserFollow: EventUserFollow){
        Log.d(TAG, "onEventUserFollow ： $eventUserFollow")
        // index 0 holds the follow count
        counts?.get(0)?.plus(1)?.let {
            counts?.set(0, it)
        }
        adapter!!.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(eventUserUnFollow: EventUserUnFollow){
        Log.d(TAG, "onEventUserUnFollow ： $eventUserUnFollow")
        // This mirrors the follow handler; for example, a follow count of 13 becomes 12 before the
        // titles are redrawn.
        counts?.get(0)?.minus(1)?.let {
            counts?.set(0, it)
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_follow_fans
    }

    override fun initViews() {
        userVisit = intent.getSerializableExtra("intent_start_with_user_model") as UserModel
        startWithFans = intent.getBooleanExtra("intent_start_with_fans", false)
        top_action_bar.setOnClickListenerBack {
            finish()
        }
        top_action_bar.setTitleText(userVisit.nickname)
        // The trailing space separates each label from the count that getTitleView appends.
        titles = arrayOf(x.a(R.string.base_follow) + " ", x.a(
            R.string.base_fans
        ) + " ")
        counts = arrayOf(userVisit.followCount, userVisit.fanCount)

        // list types: 100 for follows, 200 for fans
        fragments = arrayOf(FollowFansListPagerFragment.newInstance(100,
            userVisit.uid
        ), FollowFansListPagerFragment.newInstance(
            200, userVisit.uid
        ))
        val navigator = CommonNavigator(this)
        // Adjust mode makes the two titles share the navigator's width equally instead of
        // scrolling.
        navigator.setAdjustMode(true)
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = i.a(R.color.black50)
                titleView.selectedColor = i.a(R.color.black100)
                // The text comes from the parallel arrays at the same index, so a count change
                // shows only after notifyDataSetChanged.
                titleView.text = titles!![index] + counts!![index]
                titleView.textSize = 15f
                // A tap moves the pager, and the ViewPager2Helper binding keeps the indicator in
                // step when the user swipes.
                titleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth set below rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = v_2.a(3f).toFloat()
                indicator.lineHeight = v_2.a(3f).toFloat()
                indicator.lineWidth = v_2.a(20f).toFloat()
                indicator.setColors(i.a(R.color.basic_violet))
                return indicator
            }
        }
        navigator.adapter = adapter
        indicator.navigator = navigator
        // Returns the fragments already built in initViews by position, so there are two pages.
        viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getItemCount(): Int {
                return fragments!!.size
            }
        }
        ViewPager2Helper.bind(indicator, viewpager)
        // 默认切换到fans
        if (startWithFans)
            // Passing false jumps straight to the fans page without a scroll animation.
            viewpager.setCurrentItem(1, false)
    }

    override fun initListeners() {
    }
}
