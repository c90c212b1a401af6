/*
 * Declares the typed handle for the pop_zitiao_details_options layout, with no view fields. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and each bind
 * overload wraps a view that is already inflated. The overloads without a component argument
 * forward DataBindingUtil.getDefaultComponent().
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
 * Abstract, and PopZitiaoDetailsOptionsBindingImpl provides the implementation.
 */
public abstract class PopZitiaoDetailsOptionsBinding extends ViewDataBinding {
  /**
   * Passes the local field count through, and the subclass gives 0.
   */
  protected PopZitiaoDetailsOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopZitiaoDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopZitiaoDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root, and otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<PopZitiaoDetailsOptionsBinding>inflateInternal(inflater, R.layout.pop_zitiao_details_options, root, attachToRoot, component);
  }

  @NonNull
  public static PopZitiaoDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopZitiaoDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false, so the view is returned detached without parent layout parameters.
    return ViewDataBinding.<PopZitiaoDetailsOptionsBinding>inflateInternal(inflater, R.layout.pop_zitiao_details_options, null, false, component);
  }

  public static PopZitiaoDetailsOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopZitiaoDetailsOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from pop_zitiao_details_options, the layout id
    // passed to ViewDataBinding.bind.
    return (PopZitiaoDetailsOptionsBinding)bind(component, view, R.layout.pop_zitiao_details_options);
  }
}
