/*
 * Hands a ViewPager2 a fixed list of fragments, one page per entry, hosted by the given fragment.
 */
package com.renvozo.groupdating.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

@Suppress("DEPRECATION")
class BaseViewPagerAdapter(
    fragment:Fragment,
    val fragments: List<Fragment>
):FragmentStateAdapter(fragment){

    /**
     * Returns the stored instance by index, so position must stay below fragments.size.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]


    override fun getItemCount(): Int = fragments.size

}
