/*
 * Shows the emoji categories as a row of tabs above a ViewPager2 with one EmojiPagerFragment page
 * per category. initListener asks the shared EmojiViewModel for the categories, and initData's
 * observer builds both the tabs and the pages whenever a non-null list arrives. Page scroll,
 * selection and state events are passed on to the indicator's navigator so the tabs follow the
 * pager. Fresco image loading is paused while the pager moves. The selected index is saved to
 * SharedPreferences and restored when the pages are rebuilt.
 */
package com.renvozo.manhattan.ui.emoji

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import com.renvozo.manhattan.databinding.FragmentEmojiMainBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import app.emoji.ui.EmojiTabAdapter
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 表情tab页
 *
 * 表情分组的tabs
 */
class EmojiMainFragment : BaseVMFragment<FragmentEmojiMainBinding>(R.layout.fragment_emoji_main) {

    /**
     * Scoped to the hosting activity, so every EmojiPagerFragment page gets this same
     * EmojiViewModel instance and sees its LiveData.
     */
    private val viewModel by sharedViewModel<EmojiViewModel>()

    override fun initListener() {
        viewModel.getEmojiCategory()
    }

    override fun initData() {
        //分组列表
        viewModel.categoriesLiveData.observe(this) { categories ->
            if (categories != null) {
                //配置顶部tabs
                binding.indicator.apply {
                    // A new navigator is built on each emission, with 15dp of padding on each
                    // side, so the tabs always match the latest category list.
                    this.navigator = CommonNavigator(this@EmojiMainFragment.context).apply {
                        this.setLeftPadding(SizeUtils.dp2px(15f))
                        this.setRightPadding(SizeUtils.dp2px(15f))
                        this.adapter = EmojiTabAdapter(
                            this@EmojiMainFragment,
                            categories
                        )
                    }
                }

                //配置各个pager
                binding.viewpager.apply {
                    // Each category string is put into the page's arguments under INTENT_CATEGORY,
                    // and the page reads it back in its initView to know which category to load.
                    this.adapter = BaseViewPagerAdapter(
                        this@EmojiMainFragment,
                        categories.map {
                            val fragment = EmojiPagerFragment()
                            val arguments = Bundle()
                            arguments.putString(EmojiPagerFragment.INTENT_CATEGORY, it)
                            fragment.arguments = arguments
                            fragment
                        }
                    )
                    // ViewPager2's first child is its internal RecyclerView; turning off its
                    // overscroll removes the edge glow when swiping past the first or last page.
                    var childAt = this.getChildAt(0)
                    if (null != childAt && childAt is RecyclerView) {
                        childAt.overScrollMode = View.OVER_SCROLL_NEVER
                    }
                    this.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        // Besides forwarding the state to the tabs, this pauses Fresco while a
                        // swipe is dragging or settling and resumes it once the pager is idle, so
                        // images are not decoded mid-swipe.
                        override fun onPageScrollStateChanged(state: Int) {
                            super.onPageScrollStateChanged(state)
                            binding.indicator.navigator?.onPageScrollStateChanged(state)
                            if (ViewPager2.SCROLL_STATE_IDLE == state) {//static stop
                                Fresco.getImagePipeline().resume()
                            } else {
                                Fresco.getImagePipeline().pause()
                            }
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                            binding.indicator.navigator?.onPageScrolled(
                                position,
                                positionOffset,
                                positionOffsetPixels
                            )
                        }

                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            binding.indicator.navigator?.onPageSelected(position)
                            // Saves the index under the key read a few lines below, so the next
                            // rebuild reopens this tab.
                            SPStaticUtils.put(
                                "sp_emoji_main_tab_index",
                                position
                            )
                        }
                    })
                    //恢复上次选中的tab，默认第二项
                    var position =
                        SPUtils.getInstance().getInt("sp_emoji_main_tab_index", 1)
                    // A saved index outside the current list falls back to the first tab. For
                    // example, a saved 4 with 3 categories gives 0, and the default 1 with a
                    // single category also gives 0.
                    if (categories.size <= position) {
                        position = 0
                    }
                    // Jumps without animation; the resulting onPageSelected stores the index
                    // again.
                    this.setCurrentItem(position, false)
                }
            }
        }
    }

    /**
     * Switching pages this way also fires onPageSelected, so the new index is saved as well.
     */
    fun selectIndex(index: Int) {
        binding.viewpager.currentItem = index
    }

    override fun initView() {}

    companion object
}
