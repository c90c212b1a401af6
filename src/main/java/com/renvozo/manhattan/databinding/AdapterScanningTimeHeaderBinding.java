/*
 * Declares the binding type for adapter_scanning_time_header, holding a time TextView and a count
 * TextView as final public fields. The static inflate overloads inflate that layout via
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that already exists.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent, and
 * AdapterScanningTimeHeaderBindingImpl supplies the two views.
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

public abstract class AdapterScanningTimeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvCounts;

  /**
   * Receives the two TextViews already found and cast, along with 0 observed fields from the
   * subclass.
   */
  protected AdapterScanningTimeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvTime
      , android.widget.TextView tvCounts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvCounts = tvCounts;
  }

  @NonNull
  public static AdapterScanningTimeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningTimeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to adapter_scanning_time_header.
    return ViewDataBinding.<AdapterScanningTimeHeaderBinding>inflateInternal(inflater, R.layout.adapter_scanning_time_header, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterScanningTimeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningTimeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false attach.
    return ViewDataBinding.<AdapterScanningTimeHeaderBinding>inflateInternal(inflater, R.layout.adapter_scanning_time_header, null, false, component);
  }

  /**
   * Wraps an existing view of this layout.
   */
  public static AdapterScanningTimeHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterScanningTimeHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from this layout id.
    return (AdapterScanningTimeHeaderBinding)bind(component, view, R.layout.adapter_scanning_time_header);
  }
}
