/*
 * Builds the picker's default view: a two-tab pager holding recent conversations and friends, with
 * a tab strip kept in step with the pager. Each tab's list is created in select-only mode, and a
 * click in either list is turned into a UserBean and passed to callback. The parent picker sets
 * that callback before adding this fragment. The pager's change callback forwards every page event
 * to the navigator so the titles follow swipes, while tapping a title sets the pager's current
 * item.
 */
package com.renvozo.manhattan.ui.user.userpick

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import com.renvozo.manhattan.databinding.FragmentUserPickMainBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.user.FollowFansListPagerFragment
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class UserPickMainFragment : BaseVMFragment<FragmentUserPickMainBinding>(R.layout.fragment_user_pick_main) {
    /**
     * Null until the parent sets it. While it is null, picks are dropped.
     */
    var callback: UserPickCallback? = null

    override fun initView() {
        val mTitles = ArrayList<String>()
        mTitles.add(StringUtils.getString(R.string.xtool_recent_chat))
        mTitles.add(StringUtils.getString(R.string.base_friend))
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the width left between the 35dp side
        // paddings.
        commonNavigator.isAdjustMode = true
        commonNavigator.run {
            leftPadding = SizeUtils.dp2px(35f)
            rightPadding = SizeUtils.dp2px(35f)
        }
        val navigatorAdapter = object : CommonNavigatorAdapter() {
            // Titles come from mTitles, so their order must match the order of list below: recent
            // chats first, then friends.
            override fun getCount(): Int = mTitles.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = mTitles[index]
                titleView.setOnClickListener {
                    // Tapping a title selects the page with the same index. The pager callback
                    // then updates the navigator.
                    binding.viewpager.currentItem = index
                }
                return titleView
            }

            // Returning null means no indicator line is drawn under the titles.
            override fun getIndicator(context: Context?): IPagerIndicator? = null
        }
        commonNavigator.adapter = navigatorAdapter
        binding.indicator.navigator = commonNavigator
        val list = ArrayList<Fragment>()
        val recentBundle = Bundle().apply {
            // Puts the conversation list into selection-only mode.
            putBoolean(
                "intent_only_select_mode",
                true
            )
        }
        val fragmentRecent = UserTimConversationListFragment().apply {
            arguments = recentBundle
            itemClickListener = object : UserTimConversationListFragment.ItemClickListener {
                override fun onConversationClick(bean: TIMChatCoversationBean) {
                    // The conversation's peer is handed on as a user: IM user id, name and avatar.
                    val userBean = UserBean(uid = bean.conversation.userID.toLong(), avatar = bean.avatar())
                    userBean.nickname = bean.conversation.showName
                    this@UserPickMainFragment.callback?.onUserPicked(userBean)
                }
            }
        }
        // The friend list is built for the current user's uid, with refresh and follow buttons
        // turned off and selection mode turned on.
        val fragmentFriend = FollowFansListPagerFragment.newInstance(
            100,
            UserManager.uid,
            enableRefresh = false,
            enableFollowButton = false,
            onlySelectMode = true
        ).apply {
            this.itemClickListener = object : FollowFansListPagerFragment.OnUserSelectListener {
                override fun onUserSelected(user: UserBean) {
                    this@UserPickMainFragment.callback?.onUserPicked(user)
                }
            }
        }
        list.add(fragmentRecent)
        list.add(fragmentFriend)
        // A page's index equals its position in list, so tab i shows list[i].
        binding.viewpager.adapter = BaseViewPagerAdapter(this, list)
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child. Turning off that
        // view's overscroll removes the edge glow on swipes.
        if (null != binding.viewpager.getChildAt(0) && binding.viewpager.getChildAt(0) is RecyclerView) {
            binding.viewpager.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // Every pager event is passed to the navigator, so the title highlight follows both swipes
        // and programmatic page changes.
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Uses a safe call because the navigator is read from the indicator each time.
                binding.indicator.navigator?.onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.indicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.indicator.navigator?.onPageScrollStateChanged(state)
            }
        })
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    companion object {
    }
}
