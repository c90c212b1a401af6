/*
 * Supplies a ViewPager2 with a caller-owned list of fragments: the page count is the list's size
 * and each position returns the fragment already held at that index. The list is stored as given,
 * so pages follow the caller's list.
 */
package com.renvozo.manhattan.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BasicPagerAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments;

    public BasicPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public BasicPagerAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
