/*
 * Declares the binding for R.layout.view_srp_item, holding public final references to thirty-three
 * views of one list item and one nested ViewSummaryTagBinding for an included layout. The views
 * include text and image views, ConstraintLayout groups, a RecyclerView, a custom avatar layout, a
 * custom play view and a Lottie animation view. The subclass resolves every reference from one
 * walk of the inflated tree and passes them to the constructor in slot order, so a parameter's
 * position must match its slot. Static inflate and bind overloads reach the concrete binding
 * through ViewDataBinding by layout id.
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

public abstract class ViewSrpItemBinding extends ViewDataBinding {
  /**
   * Each field below is non-null and assigned once in the constructor.
   */
  @NonNull
  public final android.widget.TextView tvPrivacy;

  @NonNull
  public final android.widget.ImageView ivBonus;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRankLarge;

  @NonNull
  public final android.widget.TextView tvRankSmall;

  @NonNull
  public final android.widget.TextView tvStickTop;

  @NonNull
  public final android.widget.TextView tvRankLargeNum;

  @NonNull
  public final android.widget.TextView tvRankLargeSuffix;

  @NonNull
  public final android.widget.TextView tvCustomCreateTime;

  @NonNull
  public final android.widget.TextView tvCustomBonus;

  /**
   * Typed as a plain View, so callers must cast before using anything beyond View methods.
   */
  @NonNull
  public final android.view.View layoutCustomChannel;

  @NonNull
  public final android.widget.TextView tvCustomChannel;

  @NonNull
  public final com.renvozo.manhattan.widget.avatar.AvatarLayout ivUserAvatar;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.ImageView ivIdentify;

  @NonNull
  public final android.widget.TextView tvIdentify;

  @NonNull
  public final android.widget.TextView tvSummary;

  /**
   * Not a view but the binding of an included layout, with its own views and dirty state. The
   * subclass forwards invalidation, pending checks and binding passes to it.
   */
  @NonNull
  public final ViewSummaryTagBinding viewSummaryTag;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContext;

  @NonNull
  public final android.widget.TextView tvMessageCounts;

  /**
   * Only the RecyclerView is held here; no adapter or layout manager is set in this binding, so
   * rows appear only once the caller attaches both.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMessage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clBottomTitle;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivChatType;

  @NonNull
  public final android.widget.TextView tvChatType;

  @NonNull
  public final com.renvozo.manhattan.widget.zitiaoplay.ZitiaoPlayView zpvMessage;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvComment;

  @NonNull
  public final android.widget.TextView tvLike;

  /**
   * Typed as LottieAnimationView rather than ImageView, so animation calls are available without a
   * cast.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLike;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clSummary;

  @NonNull
  public final android.widget.TextView tvViewDetail;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clShare;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clComment;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLike;

  protected ViewSrpItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvPrivacy
      , android.widget.ImageView ivBonus
      , androidx.constraintlayout.widget.ConstraintLayout clRankLarge
      , android.widget.TextView tvRankSmall
      , android.widget.TextView tvStickTop
      , android.widget.TextView tvRankLargeNum
      , android.widget.TextView tvRankLargeSuffix
      , android.widget.TextView tvCustomCreateTime
      , android.widget.TextView tvCustomBonus
      , android.view.View layoutCustomChannel
      , android.widget.TextView tvCustomChannel
      , com.renvozo.manhattan.widget.avatar.AvatarLayout ivUserAvatar
      , android.widget.TextView tvNick
      , android.widget.ImageView ivIdentify
      , android.widget.TextView tvIdentify
      , android.widget.TextView tvSummary
      , ViewSummaryTagBinding viewSummaryTag
      , androidx.constraintlayout.widget.ConstraintLayout clContext
      , android.widget.TextView tvMessageCounts
      , androidx.recyclerview.widget.RecyclerView rvMessage
      , androidx.constraintlayout.widget.ConstraintLayout clBottomTitle
      , android.widget.ImageView ivCover
      , android.widget.ImageView ivChatType
      , android.widget.TextView tvChatType
      , com.renvozo.manhattan.widget.zitiaoplay.ZitiaoPlayView zpvMessage
      , android.widget.TextView tvTitle
      , android.widget.TextView tvComment
      , android.widget.TextView tvLike
      , com.airbnb.lottie.LottieAnimationView ivLike
      , androidx.constraintlayout.widget.ConstraintLayout clSummary
      , android.widget.TextView tvViewDetail
      , androidx.constraintlayout.widget.ConstraintLayout clShare
      , androidx.constraintlayout.widget.ConstraintLayout clComment
      , androidx.constraintlayout.widget.ConstraintLayout clLike) {
    // The base constructor runs first with the local field count; the fields are assigned
    // afterwards and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPrivacy = tvPrivacy;
    this.ivBonus = ivBonus;
    this.clRankLarge = clRankLarge;
    this.tvRankSmall = tvRankSmall;
    this.tvStickTop = tvStickTop;
    this.tvRankLargeNum = tvRankLargeNum;
    this.tvRankLargeSuffix = tvRankLargeSuffix;
    this.tvCustomCreateTime = tvCustomCreateTime;
    this.tvCustomBonus = tvCustomBonus;
    this.layoutCustomChannel = layoutCustomChannel;
    this.tvCustomChannel = tvCustomChannel;
    this.ivUserAvatar = ivUserAvatar;
    this.tvNick = tvNick;
    this.ivIdentify = ivIdentify;
    this.tvIdentify = tvIdentify;
    this.tvSummary = tvSummary;
    this.viewSummaryTag = viewSummaryTag;
    // Registers the included binding as contained in this one, so its rebind requests are routed
    // through this binding instead of being scheduled on their own.
    setContainedBinding(this.viewSummaryTag);
    this.clContext = clContext;
    this.tvMessageCounts = tvMessageCounts;
    this.rvMessage = rvMessage;
    this.clBottomTitle = clBottomTitle;
    this.ivCover = ivCover;
    this.ivChatType = ivChatType;
    this.tvChatType = tvChatType;
    this.zpvMessage = zpvMessage;
    this.tvTitle = tvTitle;
    this.tvComment = tvComment;
    this.tvLike = tvLike;
    this.ivLike = ivLike;
    this.clSummary = clSummary;
    this.tvViewDetail = tvViewDetail;
    this.clShare = clShare;
    this.clComment = clComment;
    this.clLike = clLike;
  }

  @NonNull
  public static ViewSrpItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; with attachToRoot false, the parent only
    // lends layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSrpItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the item layout and returns the binding that the data binding
    // mapper builds for that layout id.
    return ViewDataBinding.<ViewSrpItemBinding>inflateInternal(inflater, R.layout.view_srp_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSrpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSrpItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the root has no container layout params until the
    // caller adds it somewhere.
    return ViewDataBinding.<ViewSrpItemBinding>inflateInternal(inflater, R.layout.view_srp_item, null, false, component);
  }

  public static ViewSrpItemBinding bind(@NonNull View view) {
    // Wraps an already inflated item view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSrpItemBinding bind(@NonNull View view, @Nullable Object component) {
    // bind builds the binding for the view from the layout id, which is why the cast to this type
    // holds.
    return (ViewSrpItemBinding)bind(component, view, R.layout.view_srp_item);
  }
}
