/*
 * Shows emoji search results by embedding one pager fragment and pointing it at whatever keyword
 * the shared view model publishes. initView creates and attaches the pager, and initData's
 * observer then reconfigures and reloads it on each new keyword.
 */
package com.renvozo.manhattan.ui.emoji

import android.os.Bundle
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentEmojiSearchBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EmojiSearchFragment :
    BaseVMFragment<FragmentEmojiSearchBinding>(R.layout.fragment_emoji_search) {

    /**
     * The view model is scoped to the host activity, so a keyword posted from a sibling screen
     * reaches this observer.
     */
    private val viewModel: EmojiViewModel by sharedViewModel()

    private lateinit var searchResultFragment: EmojiPagerFragment

    override fun initData() {
        // A null keyword hides the results area. Any other keyword becomes a custom category on
        // the pager, which then reloads.
        viewModel.messageLiveData.observe(this, { keyword ->
            if (null == keyword) {
                binding.flResultContainer.visibility = View.GONE
            } else {
                binding.flResultContainer.visibility = View.VISIBLE
                searchResultFragment.category = keyword
                searchResultFragment.isCustomCategory = true
                searchResultFragment.loadEmojis()
            }
        })
    }

    override fun initView() {
        searchResultFragment = EmojiPagerFragment()
        val searchResultArguments = Bundle()
        // The pager starts with no category, and the observer supplies it later through
        // properties.
        searchResultArguments.putString("intent_category", null)
        searchResultFragment.arguments = searchResultArguments
        // This transaction is allowed to commit after state is saved, so it can be lost if the
        // state is restored.
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_result_container, searchResultFragment)
            show(searchResultFragment)
        }.commitAllowingStateLoss()
    }

    override fun initListener() {}
}
