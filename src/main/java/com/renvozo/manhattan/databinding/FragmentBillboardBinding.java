/*
 * Holds typed references to the views of the billboard screen: a title bar, a pull-to-refresh
 * container with a header, an app bar, and a tab indicator over a ViewPager. A subclass supplies
 * every view to the constructor, which keeps a subset in public final fields that never change
 * after construction.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.manhattan.widget.RoundCornersLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentBillboardBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ConstraintLayout bonusLayout;

  @NonNull
  public final ConstraintLayout rankingHistoryLayout;

  @NonNull
  public final FrameLayout searchFrame;

  @NonNull
  public final TextView hasReceiveText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ImageView rankRuleIcon;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Takes twenty-one views but keeps twelve; clScrollContainer, flPinContainer, ivLogo, rclBanner,
   * tvAllRank, tvDevServerEnv, tvDot, tvTitle and tvVideoCourse are dropped. Several are renamed
   * on the way, for example smartRefreshView becomes smartRefreshLayout and rlTitleBar becomes
   * titleBar.
   */
  public FragmentBillboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout clBonus, ConstraintLayout clRankingHistory,
      ConstraintLayout clScrollContainer, ConstraintLayout flPinContainer, FrameLayout flSearch,
      MagicIndicator indicator, ImageView ivLogo, ImageView ivRankRule,
      MaterialHeader materialHeader, RoundCornersLayout rclBanner, ConstraintLayout rlTitleBar,
      SmartRefreshLayout smartRefreshView, TextView tvAllRank, TextView tvDate,
      TextView tvDevServerEnv, TextView tvDot, TextView tvHasReceive, TextView tvTitle,
      TextView tvVideoCourse, ViewPager viewpager) {
    // Java requires the parent constructor first; it records the binding component, root and local
    // field count before any view field is written.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appbar;
    this.bonusLayout = clBonus;
    this.rankingHistoryLayout = clRankingHistory;
    this.searchFrame = flSearch;
    this.indicator = indicator;
    this.rankRuleIcon = ivRankRule;
    this.materialHeader = materialHeader;
    this.titleBar = rlTitleBar;
    this.smartRefreshLayout = smartRefreshView;
    this.dateText = tvDate;
    this.hasReceiveText = tvHasReceive;
    this.viewPager = viewpager;
  }
}
