/*
 * Declares the typed handle for the pop_profile_more_selector layout and exposes its
 * pullBlackLayout and reportLayout views as final fields set once by the constructor. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and each bind overload
 * wraps an already inflated view. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Abstract, with PopProfileMoreSelectorBindingImpl passing in the two views it collects.
 */
public abstract class PopProfileMoreSelectorBinding extends ViewDataBinding {
  /**
   * Filled from the view with id pull_black_layout, slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final android.view.View pullBlackLayout;

  /**
   * Filled from the view with id report_layout, slot 2.
   */
  @NonNull
  public final android.view.View reportLayout;

  /**
   * Both views are typed as plain View, so callers get only View methods without a cast.
   */
  protected PopProfileMoreSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View pullBlackLayout
      , android.view.View reportLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullBlackLayout = pullBlackLayout;
    this.reportLayout = reportLayout;
  }

  @NonNull
  public static PopProfileMoreSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopProfileMoreSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root. Either way, root supplies
    // layout parameters.
    return ViewDataBinding.<PopProfileMoreSelectorBinding>inflateInternal(inflater, R.layout.pop_profile_more_selector, root, attachToRoot, component);
  }

  @NonNull
  public static PopProfileMoreSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopProfileMoreSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<PopProfileMoreSelectorBinding>inflateInternal(inflater, R.layout.pop_profile_more_selector, null, false, component);
  }

  public static PopProfileMoreSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopProfileMoreSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from pop_profile_more_selector, the layout id
    // that ViewDataBinding.bind uses to choose the class.
    return (PopProfileMoreSelectorBinding)bind(component, view, R.layout.pop_profile_more_selector);
  }
}
