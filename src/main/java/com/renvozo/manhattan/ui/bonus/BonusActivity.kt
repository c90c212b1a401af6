/*
 * Shows a bonus screen with a user header (nickname, ID, avatar), a bonus total and two tabbed
 * pages in a ViewPager2. The Koin BonusViewModel is asked for the total in initData, and the
 * LiveData observer set in initListener writes it to the label. The header is filled once from
 * UserManager's current user and again on every EventAccountUserRefresh from the EventBus. That
 * second path depends on registering in onCreate and unregistering in onDestroy.
 */
package com.renvozo.manhattan.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import app.download.permission.ImageLoader
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityBonusBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class BonusActivity : BaseVMActivity<ActivityBonusBinding>(R.layout.activity_bonus) {

    /**
     * Scoped to this activity; BonusPagerRowsFragment gets this same instance through
     * sharedViewModel, so both share one set of LiveData.
     */
    private val viewModel by viewModel<BonusViewModel>()

    companion object {
        // The Intent carries no extras, so the screen takes all its data from the ViewModel and
        // UserManager.
        fun start(context: Context) {
            context.startActivity(Intent(context, BonusActivity::class.java))
        }
    }

    override fun initListener() {
        viewModel.bonusTotal.observe(this, {
            // When StringUtils.isEmpty rejects the value, the label keeps whatever text it already had.
            if (!StringUtils.isEmpty(it)) {
                binding.tvBonusTotal.text = resources.getString(R.string.base_rmb_with_value, it)
            }
        })
    }

    /**
     * Both initData and the EventBus handler call this, so it must only overwrite views. When
     * avatar is null the ImageView keeps whatever image it showed before.
     */
    private fun setUserInfo(userModel: UserBean) {
        binding.apply {
            tvNick.text = userModel.nickname
            tvUid.text = resources.getString(R.string.publish_manage_bufang_id, userModel.uid)
            userModel.avatar?.let {
                ImageLoader.loadImage(this@BonusActivity,
                        it, this.ivAvatar)
            }
        }
    }

    override fun initData() {
        viewModel.getBonusTotal()
        // A null current user leaves the header unset until an EventAccountUserRefresh arrives.
        UserManager.currentUser()?.let {
            setUserInfo(it)
        }
    }

    override fun initView() {
        setPadding(binding.layTitle)
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Titles and pages pair by index (0 is the record page, 1 the publish page). getCount
        // reads this list and getItemCount reads pages, so both lists must keep the same length
        // and order.
        val tabTitleArray = listOf(
            resources.getString(R.string.publish_manage_award_record),
            resources.getString(R.string.publish_manage_award_publish)
        )
        val pages = listOf<BaseVMFragment<*>>(BonusPagerRowsFragment(), BonusPagerWorksFragment())

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitleArray.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTitle = ColorTransitionPagerTitleView(context)
                colorTitle.normalColor = ColorUtils.getColor(R.color.black50)
                colorTitle.selectedColor = ColorUtils.getColor(R.color.black100)
                colorTitle.text = tabTitleArray[index]
                colorTitle.textSize = 15F
                // Tapping a title only moves the pager; the indicator follows the pager through
                // the binding made at the end of initView.
                colorTitle.setOnClickListener {
                    binding.viewpager.currentItem = index
                }
                return colorTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp under each title,
                    // whatever the title's text width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = SizeUtils.dp2px(3F).toFloat()
                    lineHeight = SizeUtils.dp2px(3F).toFloat()
                    lineWidth = SizeUtils.dp2px(20F).toFloat()
                    yOffset = SizeUtils.dp2px(14F).toFloat()
                    setColors(ColorUtils.getColor(R.color.basic_violet))
                }
            }
        }
        binding.indicator.navigator = commonNavigator

        // Page count comes from pages, not from tabTitleArray.
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return pages.size
            }

            override fun createFragment(position: Int): Fragment {
                return pages[position]
            }

        }

        ViewPager2Helper.bind(binding.indicator, binding.viewpager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate so the subscriber exists before any view updates. The
        // matching unregister in onDestroy stops events reaching a finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

   //如果修改资料直接同步数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAccountUserRefresh(event: EventAccountUserRefresh) {
        val userModel = event.user
        setUserInfo(userModel)
    }
}
