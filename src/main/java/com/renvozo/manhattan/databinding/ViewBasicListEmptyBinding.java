/*
 * Provides the typed binding for the view_basic_list_empty layout, which exposes no child views,
 * only the root through the base class. Overloads without a component fetch DataBindingUtil's
 * default component and forward to the deprecated overloads. Those either inflate through
 * inflateInternal or, for bind, wrap an existing view.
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

public abstract class ViewBasicListEmptyBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout names no child views for binding.
   */
  protected ViewBasicListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewBasicListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicListEmptyBinding>inflateInternal(inflater, R.layout.view_basic_list_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasicListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parent is null and attachToRoot false, so the returned root is not attached anywhere yet.
    return ViewDataBinding.<ViewBasicListEmptyBinding>inflateInternal(inflater, R.layout.view_basic_list_empty, null, false, component);
  }

  public static ViewBasicListEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBasicListEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a view_basic_list_empty tree for the lookup by layout id to produce
    // this type.
    return (ViewBasicListEmptyBinding)bind(component, view, R.layout.view_basic_list_empty);
  }
}
