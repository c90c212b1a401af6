/*
 * Shows the user's bonus page: a header with nickname, id, avatar and bonus total, above two tabs
 * that page between BonusPagerRowsFragment and BonusPagerWorksFragment. The tab titles and the
 * fragments sit in two parallel lists indexed by position, which the MagicIndicator navigator and
 * the ViewPager2 adapter both read. The total comes from BonusViewModel: initListeners requests it
 * and an observer on bonusTotal writes it into the header. User details come from UserManager at
 * start and from EventUserModelRefresh events, which arrive while the activity is registered on
 * EventBus between onCreate and onDestroy.
 */
package com.renvozo.manhattan.kt.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.download.permission.ImageLoader
import app.client.kt.common.util.UserManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventUserModelRefresh
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.ui.widget.magicindicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import de.hdodenhof.circleimageview.CircleImageView
import net.lucode.hackware.magicindicator.MagicIndicator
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

class BonusActivity : BaseVMActivity() {

    /**
     * Koin scopes this view model to the activity, and BonusPagerRowsFragment gets the same
     * instance through sharedViewModel.
     */
    private val viewModel: BonusViewModel by viewModel()

    override fun initView() {
        setContentView(R.layout.activity_bonus)
        setPadding(findViewById<LinearLayout>(R.id.layout_top))
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        // Both lists must keep the same length and order: the tab count comes from titles.size,
        // the page count from fragments.size, and index i labels page i.
        val titles = listOf(resources.getString(R.string.publish_manage_award_record), resources.getString(R.string.publish_manage_award_publish))
        val fragments = listOf(BonusPagerRowsFragment(), BonusPagerWorksFragment())
        findViewById<MagicIndicator>(R.id.indicator).navigator = CommonNavigator(this).apply {
            // Adjust mode lets the two titles share the bar width instead of scrolling.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(context).apply {
                        normalColor = ColorUtils.getColor(R.color.black50)
                        selectedColor = ColorUtils.getColor(R.color.black100)
                        text = titles[index]
                        textSize = 15f
                        // A tap sets the pager's current item to the tab's index; for example,
                        // tapping the second title shows BonusPagerWorksFragment.
                        setOnClickListener { this@BonusActivity.findViewById<ViewPager2>(R.id.viewpager).currentItem = index }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp rather than
                        // the title's width; all sizes are converted from dp to pixels first.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        roundRadius = SizeUtils.dp2px(3f).toFloat()
                        lineHeight = SizeUtils.dp2px(3f).toFloat()
                        lineWidth = SizeUtils.dp2px(20f).toFloat()
                        yOffset = SizeUtils.dp2px(14f).toFloat()
                        setColors(ColorUtils.getColor(R.color.basic_violet))
                    }
                }
            }
        }
        findViewById<ViewPager2>(R.id.viewpager).adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        // Called after both the navigator and the pager adapter have been set, so both views are
        // fully configured when they are passed in.
        ViewPager2Helper.bind(findViewById(R.id.indicator), findViewById(R.id.viewpager))
    }

    private fun showUserInfo(userModel: UserModel) {
        findViewById<TextView>(R.id.tv_nick).text = userModel.nickname
        // The uid is formatted into the publish_manage_bufang_id string resource.
        findViewById<TextView>(R.id.tv_uid).text = resources.getString(R.string.publish_manage_bufang_id, userModel.uid)
        // The avatar is optional; when it is null the image view keeps whatever it already shows.
        userModel.avatar?.also {
            ImageLoader.loadImage(this, it, findViewById<CircleImageView>(R.id.iv_avatar))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering after super.onCreate and unregistering in onDestroy means refresh events
        // arrive for the activity's whole life, even while it is in the background.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserModelRefresh(event: EventUserModelRefresh) {
        showUserInfo(event.user)
    }

    override fun initListeners() {
        // Only starts the request; the value comes back through the bonusTotal observer registered
        // in initViews.
        viewModel.getBonusTotal()

        // When UserManager has no user, the header stays blank until an EventUserModelRefresh
        // arrives.
        UserManager.getUserModel()?.also { showUserInfo(it) }
    }

    override fun initViews() {
        viewModel.bonusTotal.observe(this) {
            // Null or empty values are skipped, so a total already shown stays in place; a value
            // such as "12.50" is shown through base_rmb_with_value.
            if (!it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_bonus_total).text = resources.getString(R.string.base_rmb_with_value, it)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BonusActivity::class.java))
        }
    }
}
