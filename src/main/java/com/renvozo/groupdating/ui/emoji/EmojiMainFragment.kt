/*
 * Shows the emoji category page: it asks the shared EmojiViewModel for categories in initData,
 * builds the tabs through EmojiTabsObserver, and lets other code switch pages through selectIndex.
 */
package com.renvozo.groupdating.ui.emoji

import app.emoji.ui.EmojiTabsObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.FragmentEmojiMainBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EmojiMainFragment :
    BaseVMFragment<FragmentEmojiMainBinding>(R.layout.fragment_emoji_main) {

    companion object

    val viewModel by sharedViewModel<EmojiViewModel>()

    override fun initView() {
    }

    override fun initListener() {
        // Observes with the fragment's own lifecycle, not its view lifecycle.
        viewModel.categoriesLiveData.observe(this, EmojiTabsObserver(this))
    }

    fun selectIndex(index: Int) {
        binding.viewPager.currentItem = index
    }

    override fun initData() {
        viewModel.getEmojiCategory()
    }

}
