/*
 * Holds typed references to the views of the view_user_profile layout and supplies static
 * factories that either inflate that layout or attach to a tree already inflated from it. Each
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin. That twin does the work through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.view_user_profile. The class is abstract: a concrete subclass
 * locates the views and passes them to the protected constructor, which stores each in a final
 * field, so the references cannot change after construction.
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

public abstract class ViewUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appbar;

  @NonNull
  public final com.youth.banner.Banner banner;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clBePraised;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clChampion;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clFans;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clFollow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clHeader;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout clRoot;

  @NonNull
  public final android.widget.FrameLayout flPinContainer;

  @NonNull
  public final android.widget.FrameLayout flScrollContainer;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivChampion;

  @NonNull
  public final android.widget.ImageView ivIdentify;

  @NonNull
  public final android.widget.ImageView ivUpload;

  @NonNull
  public final android.widget.ImageView ivUserGender;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout llUserGenderAge;

  @NonNull
  public final com.nex3z.flowlayout.FlowLayout llUserOtherInfo;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.TextView tvBePraisedNum;

  @NonNull
  public final android.widget.TextView tvChampionCounts;

  @NonNull
  public final android.widget.TextView tvFansNum;

  @NonNull
  public final android.widget.TextView tvFollow;

  @NonNull
  public final android.widget.TextView tvFollowNum;

  @NonNull
  public final android.widget.TextView tvIdentify;

  @NonNull
  public final com.renvozo.manhattan.widget.indicator.BannerBebasTextIndicator tvIndicator;

  @NonNull
  public final android.widget.TextView tvUserAddInfo;

  @NonNull
  public final android.widget.TextView tvUserAge;

  @NonNull
  public final android.widget.TextView tvUserDesc;

  @NonNull
  public final android.widget.TextView tvUserId;

  @NonNull
  public final android.widget.TextView tvUserName;

  @NonNull
  public final android.widget.TextView tvUserRegion;

  @NonNull
  public final android.view.View viewCoverShadow;

  @NonNull
  public final android.view.View viewLine1;

  @NonNull
  public final android.view.View viewLine2;

  /**
   * Receives the component, the root view and the count of locally observed fields for the base
   * class, then one view per field in the same order as the field declarations. Each argument is
   * stored unchanged under the same name. Two same-typed arguments passed in swapped order, such
   * as tvFansNum and tvFollowNum, would still compile but would silently bind the wrong views.
   */
  protected ViewUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.google.android.material.appbar.AppBarLayout appbar
      , com.youth.banner.Banner banner
      , androidx.constraintlayout.widget.ConstraintLayout clBePraised
      , androidx.constraintlayout.widget.ConstraintLayout clChampion
      , androidx.constraintlayout.widget.ConstraintLayout clFans
      , androidx.constraintlayout.widget.ConstraintLayout clFollow
      , androidx.constraintlayout.widget.ConstraintLayout clHeader
      , androidx.coordinatorlayout.widget.CoordinatorLayout clRoot
      , android.widget.FrameLayout flPinContainer
      , android.widget.FrameLayout flScrollContainer
      , de.hdodenhof.circleimageview.CircleImageView ivChampion
      , android.widget.ImageView ivIdentify
      , android.widget.ImageView ivUpload
      , android.widget.ImageView ivUserGender
      , androidx.constraintlayout.widget.ConstraintLayout llUserGenderAge
      , com.nex3z.flowlayout.FlowLayout llUserOtherInfo
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.TextView tvBePraisedNum
      , android.widget.TextView tvChampionCounts
      , android.widget.TextView tvFansNum
      , android.widget.TextView tvFollow
      , android.widget.TextView tvFollowNum
      , android.widget.TextView tvIdentify
      , com.renvozo.manhattan.widget.indicator.BannerBebasTextIndicator tvIndicator
      , android.widget.TextView tvUserAddInfo
      , android.widget.TextView tvUserAge
      , android.widget.TextView tvUserDesc
      , android.widget.TextView tvUserId
      , android.widget.TextView tvUserName
      , android.widget.TextView tvUserRegion
      , android.view.View viewCoverShadow
      , android.view.View viewLine1
      , android.view.View viewLine2) {
    // Java requires the base class to be initialised first; it keeps the root view and the
    // component that later binding work relies on.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.banner = banner;
    this.clBePraised = clBePraised;
    this.clChampion = clChampion;
    this.clFans = clFans;
    this.clFollow = clFollow;
    this.clHeader = clHeader;
    this.clRoot = clRoot;
    this.flPinContainer = flPinContainer;
    this.flScrollContainer = flScrollContainer;
    this.ivChampion = ivChampion;
    this.ivIdentify = ivIdentify;
    this.ivUpload = ivUpload;
    this.ivUserGender = ivUserGender;
    this.llUserGenderAge = llUserGenderAge;
    this.llUserOtherInfo = llUserOtherInfo;
    this.materialHeader = materialHeader;
    this.smartRefreshView = smartRefreshView;
    this.topActionBar = topActionBar;
    this.tvBePraisedNum = tvBePraisedNum;
    this.tvChampionCounts = tvChampionCounts;
    this.tvFansNum = tvFansNum;
    this.tvFollow = tvFollow;
    this.tvFollowNum = tvFollowNum;
    this.tvIdentify = tvIdentify;
    this.tvIndicator = tvIndicator;
    this.tvUserAddInfo = tvUserAddInfo;
    this.tvUserAge = tvUserAge;
    this.tvUserDesc = tvUserDesc;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.tvUserRegion = tvUserRegion;
    this.viewCoverShadow = viewCoverShadow;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  /**
   * Preferred entry point when a parent is known: it uses the default binding component and
   * forwards to the four-argument overload.
   */
  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates view_user_profile through inflateInternal; root supplies layout parameters, and with
   * attachToRoot true the inflated tree is also added to root. The type argument fixes the result
   * type, so the layout must map to this binding class.
   */
  @NonNull
  @Deprecated
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewUserProfileBinding>inflateInternal(inflater, R.layout.view_user_profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, delegating to the two-argument overload with the default component.
   */
  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and no layout parameters
   * taken from one; the caller attaches it later.
   */
  @NonNull
  @Deprecated
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewUserProfileBinding>inflateInternal(inflater, R.layout.view_user_profile, null, false, component);
  }

  /**
   * Wraps an already inflated view_user_profile root rather than inflating a new tree, using the
   * default component.
   */
  public static ViewUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for view under R.layout.view_user_profile and casts it; view is expected
   * to be the root of that layout.
   */
  @Deprecated
  public static ViewUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewUserProfileBinding)bind(component, view, R.layout.view_user_profile);
  }
}
