/*
 * Holds typed references to the SmartRefreshLayout, RecyclerView and MaterialHeader of the
 * fragment_user_follow_fans_list_pager layout, and exposes static factories for it. All inflate
 * overloads end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_user_follow_fans_list_pager. Both bind overloads end in ViewDataBinding.bind
 * with that id. Overloads without a component pass DataBindingUtil.getDefaultComponent() to their
 * deprecated counterparts. The three views are final fields, set once by the constructor that
 * subclasses call.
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

public abstract class FragmentUserFollowFansListPagerBinding extends ViewDataBinding {
  /**
   * Set from the view with id refresh_layout.
   */
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  /**
   * Set from the view with id header.
   */
  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader header;

  /**
   * The parameter order refreshLayout, recyclerview, header must match the casts a subclass makes
   * from its bindings array. _localFieldCount goes to ViewDataBinding as is.
   */
  protected FragmentUserFollowFansListPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.header.MaterialHeader header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerview = recyclerview;
    this.header = header;
  }

  @NonNull
  public static FragmentUserFollowFansListPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated layout is added as a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserFollowFansListPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserFollowFansListPagerBinding>inflateInternal(inflater, R.layout.fragment_user_follow_fans_list_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserFollowFansListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserFollowFansListPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and attachToRoot false returns a detached view without parent layout
    // params.
    return ViewDataBinding.<FragmentUserFollowFansListPagerBinding>inflateInternal(inflater, R.layout.fragment_user_follow_fans_list_pager, null, false, component);
  }

  public static FragmentUserFollowFansListPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserFollowFansListPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_user_follow_fans_list_pager tree. The shared bind's
    // result is cast to this class.
    return (FragmentUserFollowFansListPagerBinding)bind(component, view, R.layout.fragment_user_follow_fans_list_pager);
  }
}
