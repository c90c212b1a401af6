/*
 * Holds twelve views of the daily ranking pager layout as public final fields, which a concrete
 * subclass sets once through the protected constructor. The static factories inflate
 * R.layout.fragment_ranking_user_pager_daily or wrap an existing view from it. The overloads
 * without a component argument forward the default DataBindingComponent to deprecated ones, which
 * call ViewDataBinding.inflateInternal or bind. The library picks the subclass that fills the
 * fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class FragmentRankingUserPagerDailyBinding extends ViewDataBinding {
  /**
   * Each field below is final and set only in the constructor, so it refers to the same view for
   * the binding's whole life.
   */
  @NonNull
  public final android.widget.ImageView ivRankingRule;

  /**
   * The field is typed as RelativeLayout, so callers can add or inspect children without a cast.
   */
  @NonNull
  public final android.widget.RelativeLayout layoutDataSelector;

  /**
   * The field is typed as LinearLayout, a container for the views placed inside it.
   */
  @NonNull
  public final android.widget.LinearLayout layoutSelf;

  /**
   * The list is exposed directly, so callers attach their own adapter and layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  /**
   * The refresh container is exposed so callers can register refresh listeners and finish
   * refreshes.
   */
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView;

  /**
   * The six TextView fields below are separate views; text set on one does not affect another.
   */
  @NonNull
  public final android.widget.TextView tvAchieveDaily;

  @NonNull
  public final android.widget.TextView tvDailyDate;

  @NonNull
  public final android.widget.TextView tvDataSelector;

  @NonNull
  public final android.widget.TextView tvSelfDes;

  @NonNull
  public final android.widget.TextView tvSelfNick;

  @NonNull
  public final android.widget.TextView tvSelfRank;

  @NonNull
  public final android.widget.TextView tvUserRankingDailyDes;

  /**
   * The parameter order must match the subclass's casts, because the twelve views are assigned by
   * position. Swapping two TextView arguments would compile but bind the wrong views.
   */
  protected FragmentRankingUserPagerDailyBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivRankingRule
      , android.widget.RelativeLayout layoutDataSelector
      , android.widget.LinearLayout layoutSelf
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView
      , android.widget.TextView tvAchieveDaily
      , android.widget.TextView tvDailyDate
      , android.widget.TextView tvDataSelector
      , android.widget.TextView tvSelfDes
      , android.widget.TextView tvSelfNick
      , android.widget.TextView tvSelfRank
      , android.widget.TextView tvUserRankingDailyDes) {
    // _localFieldCount is given to ViewDataBinding before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRankingRule = ivRankingRule;
    this.layoutDataSelector = layoutDataSelector;
    this.layoutSelf = layoutSelf;
    this.recyclerview = recyclerview;
    this.smartRefreshView = smartRefreshView;
    this.tvAchieveDaily = tvAchieveDaily;
    this.tvDailyDate = tvDailyDate;
    this.tvDataSelector = tvDataSelector;
    this.tvSelfDes = tvSelfDes;
    this.tvSelfNick = tvSelfNick;
    this.tvSelfRank = tvSelfRank;
    this.tvUserRankingDailyDes = tvUserRankingDailyDes;
  }

  @NonNull
  public static FragmentRankingUserPagerDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form uses DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRankingUserPagerDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root only supplies layout params for the
    // inflated view.
    return ViewDataBinding.<FragmentRankingUserPagerDailyBinding>inflateInternal(inflater, R.layout.fragment_ranking_user_pager_daily, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRankingUserPagerDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller places getRoot() in a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRankingUserPagerDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentRankingUserPagerDailyBinding>inflateInternal(inflater, R.layout.fragment_ranking_user_pager_daily, null, false, component);
  }

  public static FragmentRankingUserPagerDailyBinding bind(@NonNull View view) {
    // The view must be a fragment_ranking_user_pager_daily root, because the library finds the
    // binding by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRankingUserPagerDailyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type.
    return (FragmentRankingUserPagerDailyBinding)bind(component, view, R.layout.fragment_ranking_user_pager_daily);
  }
}
