/*
 * Abstract data-binding base for the discover screen. It holds references to a SmartRefreshLayout,
 * its MaterialHeader, an AppBarLayout, a NestedScrollableHost, a banner RecyclerView, a
 * MagicIndicator and a ViewPager2. The concrete subclass finds these views and passes them in
 * through the constructor, which only assigns the final fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.manhattan.widget.NestedScrollableHost;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentDiscoverBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final NestedScrollableHost nestedScrollHost;

  @NonNull
  public final RecyclerView rvBanner;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * The subclass must pass views in exactly this order because arguments are matched by position.
   * A view of the wrong type fails at its cast, before any field is assigned.
   */
  public FragmentDiscoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout clScrollContainer, ConstraintLayout flPinContainer,
      MagicIndicator indicator, MaterialHeader materialHeader, NestedScrollableHost nestedScrollHost,
      RecyclerView rvBanner, SmartRefreshLayout smartRefreshLayout, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.indicator = indicator;
    this.materialHeader = materialHeader;
    this.nestedScrollHost = nestedScrollHost;
    this.rvBanner = rvBanner;
    this.smartRefreshLayout = smartRefreshLayout;
    this.viewpager = viewpager;
  }
}
