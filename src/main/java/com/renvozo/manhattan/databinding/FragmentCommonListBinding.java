/*
 * Exposes a pull-to-refresh list layout as three non-null public fields: a RecyclerView, a
 * SmartRefreshLayout and its MaterialHeader, each fixed at construction. The static inflate and
 * bind overloads all delegate to ViewDataBinding with the fragment_common_list layout id.
 * ViewDataBinding returns the concrete subclass chosen for that layout. Shorter overloads fill in
 * the default component and, for the single-argument inflate, a null parent with no attaching.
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

public abstract class FragmentCommonListBinding extends ViewDataBinding {
  /**
   * The scrolling list inside the refresh container; it is the view matched by the recyclerview
   * id.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  /**
   * Arguments arrive in the same order the subclass reads them from its bindings array: list,
   * refresh layout, header.
   */
  protected FragmentCommonListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshView
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.smartRefreshView = smartRefreshView;
    this.materialHeader = materialHeader;
  }

  @NonNull
  public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to whatever DataBindingUtil holds as its default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated views are added to root, and the returned binding
    // still wraps the layout's own views rather than root.
    return ViewDataBinding.<FragmentCommonListBinding>inflateInternal(inflater, R.layout.fragment_common_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root's layout_ attributes are not resolved against any container
    // until the caller adds the view.
    return ViewDataBinding.<FragmentCommonListBinding>inflateInternal(inflater, R.layout.fragment_common_list, null, false, component);
  }

  public static FragmentCommonListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommonListBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding around a view inflated from fragment_common_list; the layout id decides
    // which concrete class ViewDataBinding returns.
    return (FragmentCommonListBinding)bind(component, view, R.layout.fragment_common_list);
  }
}
