/*
 * Hosts the search results as two swipeable pages, conversations first and users second, under a
 * tab strip. onCreateView inflates the layout and gets SearchViewModelJava through the
 * activity-based provider when an activity is attached, the same lookup the page fragments in this
 * package make. onViewCreated then fills the public fragments and titles arrays. It also builds
 * the navigator adapter, the pager adapter and the page-change callback, each constructed with
 * this fragment.
 */
package com.renvozo.manhattan.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchResultBinding;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.vm.SearchViewModelJava;

import shared.app.main.ui.search.SearchResultNavigatorAdapter;
import shared.app.main.ui.search.SearchResultPageChangeCallback;
import shared.app.main.ui.search.SearchResultPagerAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class SearchResultFragmentJava extends BaseFragmentJava {

    public FragmentSearchResultBinding binding;
    public SearchViewModelJava viewModel;

    public SearchResultPagerConversationFragmentJava conversationFragment;
    public SearchResultPagerUsersFragmentJava usersFragment;

    public String[] titles;
    public Fragment[] fragments;

    public CommonNavigatorAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_result, container, false);

        if (getActivity() != null)
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(SearchViewModelJava.class);
        else
            viewModel = getFragmentViewModelProvider(this).get(SearchViewModelJava.class);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arrays are rebuilt on every view creation, but the two page fragments are kept in
        // fields and only created when null, so a re-created view reuses the same page instances.
        // Index 0 of fragments pairs with index 0 of titles, and the same holds for index 1.
        fragments = new Fragment[2];
        if (conversationFragment == null)
            conversationFragment = new SearchResultPagerConversationFragmentJava();
        if (usersFragment == null)
            usersFragment = new SearchResultPagerUsersFragmentJava();
        fragments[0] = conversationFragment;
        fragments[1] = usersFragment;

        titles = new String[2];
        titles[0] = "全部";
        titles[1] = "用户";

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        // The inline assignment also stores the navigator adapter in the adapter field, so code
        // holding this fragment can reach it once the view is set up.
        commonNavigator.setAdapter(adapter = new SearchResultNavigatorAdapter(this));
        binding.magicIndicator.setNavigator(commonNavigator);

        binding.viewPager.setAdapter(new SearchResultPagerAdapter(this, this));
        binding.viewPager.registerOnPageChangeCallback(new SearchResultPageChangeCallback(this));
    }
}
