/*
 * Embeds a category-less EmojiPagerFragment as a child to show search results, and watches the
 * shared view model's category LiveData through EmojiSearchTextObserver.
 */
package com.renvozo.groupdating.ui.emoji

import androidx.fragment.app.FragmentTransaction
import app.emoji.ui.EmojiSearchTextObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.FragmentEmojiSearchBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EmojiSearchFragment : BaseVMFragment<FragmentEmojiSearchBinding>(R.layout.fragment_emoji_search) {

    /**
     * Assigned only in initView, so reading it before then throws.
     */
    lateinit var searchResultFragment: EmojiPagerFragment

    val viewModel: EmojiViewModel by sharedViewModel()

    override fun initView() {
        searchResultFragment = EmojiPagerFragment.newInstance(null)
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.fl_result_container, searchResultFragment)
        transaction.show(searchResultFragment)
        // Commits even when state is already saved, at the cost that this add can be lost if the
        // state is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun initListener() {
        viewModel.categoryLiveData.observe(this, EmojiSearchTextObserver(this))
    }

    override fun initData() {

    }

    companion object

}
