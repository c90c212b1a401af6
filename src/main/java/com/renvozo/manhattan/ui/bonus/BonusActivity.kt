package com.renvozo.manhattan.ui.bonus

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.download.permission.ImageLoader
import app.common.base.util.UserManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityBonusBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import n.i.a.a.b0_2
import n.i.a.a.d0_2
import n.i.a.a.j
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

/**
 * Header with the user's nickname, id and avatar, the bonus total, and two tabs whose titles and
 * pages are paired by index.
 */
class BonusActivity : BaseVMActivity<ActivityBonusBinding>(R.layout.activity_bonus) {

    /**
     * Activity-scoped instance; both tab fragments obtain this same BonusViewModel through
     * sharedViewModel.
     */
    private val viewModel by viewModel<BonusViewModel>()

    companion object {
    }

    override fun initListener() {
        viewModel.bonusTotal.observe(this, {
            // When d0_2.c rejects the value, the label keeps whatever text it already had.
            if (!d0_2.c(it)) {
                binding.tvBonusTotal.text = resources.getString(R.string.base_rmb_with_value, it)
            }
        })
    }

    private fun setUserInfo(userModel: UserBean) {
        binding.apply {
            tvNick.text = userModel.nickname
            tvUid.text = resources.getString(R.string.publish_manage_bufang_id, userModel.uid)
            // With no avatar the image view is left unchanged.
            userModel.avatar?.let {
                ImageLoader.loadImage(this@BonusActivity,
                        it, this.ivAvatar)
            }
        }
    }

    override fun initData() {
        viewModel.getBonusTotal()
        // With no current user the header keeps its layout defaults until a refresh event arrives.
        UserManager.getUser()?.let {
            setUserInfo(it)
        }
    }

    override fun initView() {
        setPadding(binding.layTitle)
        binding.ivBack.setOnClickListener {
            finish()
        }
        val tabTitleArray = listOf(
            resources.getString(R.string.publish_manage_award_record),
            resources.getString(R.string.publish_manage_award_publish)
        )
        // The order must match tabTitleArray, because a title's index is also its pager position.
        val pages = listOf<BaseVMFragment<*>>(BonusPagerRowsFragment(), BonusPagerWorksFragment())

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full bar width.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitleArray.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTitle = ColorTransitionPagerTitleView(context)
                colorTitle.normalColor = j.a(R.color.black50)
                colorTitle.selectedColor = j.a(R.color.black100)
                colorTitle.text = tabTitleArray[index]
                colorTitle.textSize = 15F
                colorTitle.setOnClickListener {
                    // Only the pager is moved here; the indicator follows it through the binding
                    // made below.
                    binding.viewpager.currentItem = index
                }
                return colorTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = b0_2.a(3F).toFloat()
                    lineHeight = b0_2.a(3F).toFloat()
                    lineWidth = b0_2.a(20F).toFloat()
                    yOffset = b0_2.a(14F).toFloat()
                    setColors(j.a(R.color.basic_violet))
                }
            }
        }
        binding.indicator.navigator = commonNavigator

        // Each position returns the matching prebuilt instance from pages.
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return pages.size
            }

            override fun createFragment(position: Int): Fragment {
                return pages[position]
            }

        }

        // Runs after both the navigator and the pager adapter are set, so the indicator and pager
        // stay in step.
        ViewPager2Helper.bind(binding.indicator, binding.viewpager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so profile edits update the header for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

   //如果修改资料直接同步数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAccountUserRefresh(event: EventAccountUserRefresh) {
        // Delivered on the main thread because setUserInfo writes to views.
        val userModel = event.user
        setUserInfo(userModel)
    }
}
