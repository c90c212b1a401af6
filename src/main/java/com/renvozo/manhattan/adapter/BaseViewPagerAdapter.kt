/*
 * Serves a fixed list of prebuilt fragments to a ViewPager2, hosted by either an activity or a
 * parent fragment. The page count is the size of that list.
 */
package com.renvozo.manhattan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseViewPagerAdapter : FragmentStateAdapter {

    private val fragments: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the list's instance rather than a new fragment, so a position always maps to the
        // same object.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
