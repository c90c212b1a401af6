/*
 * Serves a fixed list of fragments to a ViewPager2. The host can be an activity or a parent
 * fragment, and page count equals list size.
 */
package com.renvozo.manhattan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * desc   : viewpager2 适配器
 */
class BasicViewPagerAdapter : FragmentStateAdapter {

    private val fragments: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance, so position must lie between 0 and size minus 1.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
