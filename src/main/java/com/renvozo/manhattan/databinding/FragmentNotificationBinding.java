/*
 * Holds the notification layout's nine views as public final fields, which the protected
 * constructor sets once from a concrete subclass. The static factories either inflate
 * R.layout.fragment_notification or wrap a view that is already inflated. The overloads without a
 * component argument fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * ones. Those call ViewDataBinding.inflateInternal or bind with this layout id, and the library
 * returns the concrete subclass with the fields filled in.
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

public abstract class FragmentNotificationBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  /**
   * headerLayout and titleView are typed as plain View, so callers get only View methods without a
   * cast.
   */
  @NonNull
  public final android.view.View headerLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clNotificationPermissionTip;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.view.View titleView;

  /**
   * This is a second RecyclerView, separate from recyclerview; each field refers to its own view.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewTim;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects the subclass tracks. The
   * views arrive already looked up and are stored unchanged.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader
      , android.view.View headerLayout
      , androidx.constraintlayout.widget.ConstraintLayout clNotificationPermissionTip
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.view.View titleView
      , androidx.recyclerview.widget.RecyclerView recyclerviewTim
      , com.google.android.material.appbar.AppBarLayout appBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartRefreshView = smartRefreshView;
    this.topActionBar = topActionBar;
    this.materialHeader = materialHeader;
    this.headerLayout = headerLayout;
    this.clNotificationPermissionTip = clNotificationPermissionTip;
    this.recyclerview = recyclerview;
    this.titleView = titleView;
    this.recyclerviewTim = recyclerviewTim;
    this.appBarLayout = appBarLayout;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Under LayoutInflater rules, a true attachToRoot with a non-null root adds the new view to
    // root. When attachToRoot is false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which layout is inflated, so the cast target and
    // R.layout.fragment_notification must stay paired.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root's layout params come from the container it is later added to.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  /**
   * Wraps an existing view; the view must come from fragment_notification, because the library
   * looks up the binding by that layout id.
   */
  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type.
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}
