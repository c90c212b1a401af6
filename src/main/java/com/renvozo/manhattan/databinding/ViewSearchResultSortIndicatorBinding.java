/*
 * Declares the binding for R.layout.view_search_result_sort_indicator, exposing three final
 * TextView references that the subclass fills once from its walk of the view tree. Callers either
 * inflate the layout through the static inflate overloads or wrap an already inflated view with
 * bind. Both paths go through ViewDataBinding, which returns the concrete binding for this layout
 * id.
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

public abstract class ViewSearchResultSortIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvSortNormal;

  @NonNull
  public final android.widget.TextView tvSortHotest;

  @NonNull
  public final android.widget.TextView tvSortNewest;

  protected ViewSearchResultSortIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvSortNormal
      , android.widget.TextView tvSortHotest
      , android.widget.TextView tvSortNewest) {
    // The base constructor runs first with the local field count; the view references are then
    // assigned and stay fixed for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSortNormal = tvSortNormal;
    this.tvSortHotest = tvSortHotest;
    this.tvSortNewest = tvSortNewest;
  }

  @NonNull
  public static ViewSearchResultSortIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; when attachToRoot is false, root only
    // supplies layout params and the inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchResultSortIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchResultSortIndicatorBinding>inflateInternal(inflater, R.layout.view_search_result_sort_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSearchResultSortIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchResultSortIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchResultSortIndicatorBinding>inflateInternal(inflater, R.layout.view_search_result_sort_indicator, null, false, component);
  }

  public static ViewSearchResultSortIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchResultSortIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding type to build for the view, which is why
    // the cast holds.
    return (ViewSearchResultSortIndicatorBinding)bind(component, view, R.layout.view_search_result_sort_indicator);
  }
}
