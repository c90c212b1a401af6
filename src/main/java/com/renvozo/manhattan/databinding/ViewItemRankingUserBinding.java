/*
 * Defines the typed binding for view_item_ranking_user, holding seven public final references to
 * the rank, nickname, bonus, like count and divider views that callers read directly. The
 * protected constructor stores the views in argument order. The inflate and bind overloads without
 * a component look up DataBindingUtil's default component. They forward to deprecated overloads
 * that inflate R.layout.view_item_ranking_user or wrap an existing view.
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

public abstract class ViewItemRankingUserBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout layoutRank;

  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.LinearLayout layoutBonus;

  @NonNull
  public final android.widget.TextView tvBonus;

  @NonNull
  public final android.widget.TextView tvLikeCount;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final android.view.View viewBottomLine;

  /**
   * A subclass must pass the views in exactly this order, since each argument is stored in the
   * field of the same position.
   */
  protected ViewItemRankingUserBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout layoutRank
      , android.widget.TextView tvRank
      , android.widget.TextView tvNick
      , android.widget.LinearLayout layoutBonus
      , android.widget.TextView tvBonus
      , android.widget.TextView tvLikeCount
      , android.view.View viewBottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRank = layoutRank;
    this.tvRank = tvRank;
    this.tvNick = tvNick;
    this.layoutBonus = layoutBonus;
    this.tvBonus = tvBonus;
    this.tvLikeCount = tvLikeCount;
    this.viewBottomLine = viewBottomLine;
  }

  @NonNull
  public static ViewItemRankingUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the root take layout parameters from that
    // parent while leaving it unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewItemRankingUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewItemRankingUserBinding>inflateInternal(inflater, R.layout.view_item_ranking_user, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemRankingUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewItemRankingUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewItemRankingUserBinding>inflateInternal(inflater, R.layout.view_item_ranking_user, null, false, component);
  }

  public static ViewItemRankingUserBinding bind(@NonNull View view) {
    // Binds a row view already inflated from view_item_ranking_user without creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewItemRankingUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewItemRankingUserBinding)bind(component, view, R.layout.view_item_ranking_user);
  }
}
