/*
 * Holds typed references to the views of a billboard history screen: an app bar, a calendar-style
 * indicator and a ViewPager2, kept in public final fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvozo.manhattan.widget.indicator.CalendarIndicator;

public abstract class FragmentBillboardHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CalendarIndicator calendarIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Four views are received and three kept; toolbarLayout is dropped, indicator is stored as
   * calendarIndicator and viewpager as viewPager.
   */
  public FragmentBillboardHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, CalendarIndicator indicator,
      CollapsingToolbarLayout toolbarLayout, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appbar;
    this.calendarIndicator = indicator;
    this.viewPager = viewpager;
  }
}
