/*
 * Declares the public view handles of the activity_zitiao_detail layout. These are two sets of
 * follow, avatar, name and time views (one set prefixed Top), identity, summary and flag labels, a
 * RecyclerView, the toolbar, an AppBarLayout, and containers such as flSnack, llComment, llDislike
 * and layoutHeader. The protected constructor takes these 24 views in one fixed order and stores
 * each in its field. Static inflate and bind methods create or attach the layout and return the
 * concrete binding as this type, and callers read the fields directly since no variables are
 * declared here.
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

public abstract class ActivityZitiaoDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvFollow;

  @NonNull
  public final android.widget.TextView tvTopFollow;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final com.renvozo.manhattan.widget.avatar.AvatarLayout ivAvatar;

  @NonNull
  public final com.renvozo.manhattan.widget.avatar.AvatarLayout ivTopAvatar;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvTopName;

  @NonNull
  public final android.widget.ImageView ivIdentify;

  @NonNull
  public final android.widget.TextView tvIdentify;

  @NonNull
  public final android.widget.TextView tvSummary;

  @NonNull
  public final android.widget.TextView tvTopTime;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Typed as plain View, so callers get only View methods here without a cast.
   */
  @NonNull
  public final android.view.View viewSummaryTag;

  @NonNull
  public final android.widget.TextView tvViewCountsFlag;

  @NonNull
  public final android.widget.TextView tvOriginalFlag;

  @NonNull
  public final android.widget.TextView tvChoicenessFlag;

  @NonNull
  public final android.widget.TextView tvRankFlag;

  @NonNull
  public final android.widget.TextView tvPrerankFlag;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar toolbar;

  @NonNull
  public final android.widget.FrameLayout flSnack;

  @NonNull
  public final android.widget.LinearLayout llComment;

  @NonNull
  public final android.widget.LinearLayout llDislike;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  /**
   * Also a plain View; the subclass passes bindings[24] through with only a View cast, whatever
   * widget the layout puts at that id.
   */
  @NonNull
  public final android.view.View layoutHeader;

  /**
   * Parameter order must match the order of the casts in ActivityZitiaoDetailBindingImpl, slot 1
   * to slot 24; swapping two neighbouring TextView parameters would still compile but bind the
   * wrong views.
   */
  protected ActivityZitiaoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvFollow
      , android.widget.TextView tvTopFollow
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.renvozo.manhattan.widget.avatar.AvatarLayout ivAvatar
      , com.renvozo.manhattan.widget.avatar.AvatarLayout ivTopAvatar
      , android.widget.TextView tvName
      , android.widget.TextView tvTopName
      , android.widget.ImageView ivIdentify
      , android.widget.TextView tvIdentify
      , android.widget.TextView tvSummary
      , android.widget.TextView tvTopTime
      , android.widget.TextView tvTime
      , android.view.View viewSummaryTag
      , android.widget.TextView tvViewCountsFlag
      , android.widget.TextView tvOriginalFlag
      , android.widget.TextView tvChoicenessFlag
      , android.widget.TextView tvRankFlag
      , android.widget.TextView tvPrerankFlag
      , com.renvozo.manhattan.widget.TopActionBar toolbar
      , android.widget.FrameLayout flSnack
      , android.widget.LinearLayout llComment
      , android.widget.LinearLayout llDislike
      , com.google.android.material.appbar.AppBarLayout appBar
      , android.view.View layoutHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFollow = tvFollow;
    this.tvTopFollow = tvTopFollow;
    this.recyclerview = recyclerview;
    this.ivAvatar = ivAvatar;
    this.ivTopAvatar = ivTopAvatar;
    this.tvName = tvName;
    this.tvTopName = tvTopName;
    this.ivIdentify = ivIdentify;
    this.tvIdentify = tvIdentify;
    this.tvSummary = tvSummary;
    this.tvTopTime = tvTopTime;
    this.tvTime = tvTime;
    this.viewSummaryTag = viewSummaryTag;
    this.tvViewCountsFlag = tvViewCountsFlag;
    this.tvOriginalFlag = tvOriginalFlag;
    this.tvChoicenessFlag = tvChoicenessFlag;
    this.tvRankFlag = tvRankFlag;
    this.tvPrerankFlag = tvPrerankFlag;
    this.toolbar = toolbar;
    this.flSnack = flSnack;
    this.llComment = llComment;
    this.llDislike = llDislike;
    this.appBar = appBar;
    this.layoutHeader = layoutHeader;
  }

  @NonNull
  public static ActivityZitiaoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Swaps in DataBindingUtil.getDefaultComponent() so callers avoid the deprecated overload that
    // takes an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands R.layout.activity_zitiao_detail to inflateInternal, which inflates it and returns the
    // binding built for that layout, typed here by the type argument.
    return ViewDataBinding.<ActivityZitiaoDetailBinding>inflateInternal(inflater, R.layout.activity_zitiao_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, leaving the root detached for the caller to
    // place, for example through setContentView.
    return ViewDataBinding.<ActivityZitiaoDetailBinding>inflateInternal(inflater, R.layout.activity_zitiao_detail, null, false, component);
  }

  public static ActivityZitiaoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view against this layout id and
    // casts it to this type.
    return (ActivityZitiaoDetailBinding)bind(component, view, R.layout.activity_zitiao_detail);
  }
}
