/*
 * Shows music tracks in swipeable category pages, with a tab strip kept in step with a ViewPager2,
 * and passes a track picked in search back to the caller. initView seeds two fixed pages and
 * builds the tab navigator and pager adapter over the shared titles and fragments lists. When the
 * categories observer gets a non-empty list, it appends one page per category to those same lists
 * and notifies both adapters. The view model's current track resumes in onStart and stops in
 * onStop and onDestroy.
 */
package com.renvozo.manhattan.ui.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import com.renvozo.manhattan.databinding.ActivityMusicListBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.MusicCategoryBean
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import app.clipboard.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.androidx.viewmodel.ext.android.viewModel

class MusicListActivity : BaseVMActivity<ActivityMusicListBinding>(R.layout.activity_music_list) {
    companion object

    private val viewModel: MusicViewModel by viewModel()

    /**
     * Tab labels; titles[i] names the page at fragments[i], so both lists must always grow
     * together and in the same order.
     */
    private val titles = mutableListOf<String>()

    private val fragments = mutableListOf<Fragment>()

    override fun initListener() {
        viewModel.categories.observe(this) { value ->
            if (!CollectionUtils.isEmpty((value as List<MusicCategoryBean>))) {
                value.forEach {
                    titles.add(it.name)
                    fragments.add(MusicListPagerFragment.newInstance(it.cid))
                }
                // Both adapters read the shared lists directly, so these notifications are what
                // make the new tabs and pages appear. The pager adapter must already be attached,
                // since the !! throws otherwise.
                binding.indicator.navigator.notifyDataSetChanged()
                binding.viewpager.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        viewModel.requestCategory()

        // Show the tip only on first open
        if (!SPUtils.getInstance().getBoolean("sp_key_has_toast_tip", false)) {
            SPUtils.getInstance().put("sp_key_has_toast_tip", true, false)
            ToastUtils.show(R.string.xtool_music_first_open_tip)
        }
    }

    override fun initView() {
        binding.topActionBar.setImageRight(R.drawable.ic_search_lens)
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_music_list))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.topActionBar.setOnClickListenerRight {
            // Playback stops before search opens; request code 400 is matched again in
            // onActivityResult.
            viewModel.stop()
            startActivityForResult(Intent(this, MusicListSearchActivity::class.java), 400)
        }

        // These two fixed tabs pair by index with the two fixed fragments below, so they are the
        // first two pages, ahead of any fetched categories.
        titles += arrayOf(
            StringUtils.getString(R.string.base_all),
            StringUtils.getString(R.string.base_favor)
        )

        fragments += arrayOf(
            MusicListPagerFragment.newInstance(100),
            MusicListPagerFragment.newInstance(300),
        )

        val navigator = CommonNavigator(this)
        // SizeUtils converts these dp sizes to pixels, so the padding and indicator dimensions
        // scale with screen density.
        navigator.leftPadding = SizeUtils.dp2px(12f)
        navigator.rightPadding = SizeUtils.dp2px(12f)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.roundRadius = SizeUtils.dp2px(3f).toFloat()
                indicator.lineHeight = SizeUtils.dp2px(3f).toFloat()
                indicator.xOffset = SizeUtils.dp2px(2.5f).toFloat()
                indicator.yOffset = SizeUtils.dp2px(5f).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = ColorUtils.getColor(R.color.black50)
                titleView.selectedColor = ColorUtils.getColor(R.color.black100)
                titleView.text = titles[index]
                titleView.textSize = 15f
                // Tapping a tab moves the pager. Swiping the pager updates the selected tab
                // through the ViewPager2Helper.bind call below.
                titleView.setOnClickListener {
                    binding.viewpager.currentItem = index
                }
                return titleView
            }
        }
        binding.indicator.navigator = navigator
        binding.viewpager.adapter = BaseViewPagerAdapter(this, fragments)
        ViewPager2Helper.bind(binding.indicator, binding.viewpager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search that carries a MusicBean ends this screen; a cancelled search
        // or a missing extra leaves it open.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            val bean = data.getSerializableExtra("music_search_result") as MusicBean?
            if (bean != null) {
                val intent = Intent()
                // The picked track is forwarded to this screen's caller under a different key from
                // the one the search screen used.
                intent.putExtra("music_result", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the screen is destroyed, so no track keeps playing after it is gone.
        viewModel.stop()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop, so the current track plays only while this screen is started and
        // visible.
        val currentMusic = viewModel.currentMusic
        if (currentMusic != null) {
            viewModel.play(AppApplication.instance(), currentMusic)
        }
    }

    override fun onStop() {
        super.onStop()
        if (viewModel.currentMusic != null) {
            viewModel.player.stop()
        }
    }
}
