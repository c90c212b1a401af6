/*
 * Declares the binding type for the view_scan_no_result layout and exposes three views as public
 * final fields. These fields are typed as plain View, so callers get only View methods unless they
 * cast. The inflate and bind factories route this layout id into ViewDataBinding. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The protected constructor takes
 * the views in the order jumpToWx, jumpToQq, jumpToRetry.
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

public abstract class ViewScanNoResultBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View jumpToWx;

  @NonNull
  public final android.view.View jumpToQq;

  @NonNull
  public final android.view.View jumpToRetry;

  /**
   * Stores each view in the matching field; the caller must keep the parameter order, because all
   * three share one type and a swap would not be caught by the compiler.
   */
  protected ViewScanNoResultBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View jumpToWx
      , android.view.View jumpToQq
      , android.view.View jumpToRetry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jumpToWx = jumpToWx;
    this.jumpToQq = jumpToQq;
    this.jumpToRetry = jumpToRetry;
  }

  @NonNull
  public static ViewScanNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the inflated tree becomes a child of root; otherwise root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewScanNoResultBinding>inflateInternal(inflater, R.layout.view_scan_no_result, root, attachToRoot, component);
  }

  @NonNull
  public static ViewScanNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so layout_ attributes on the root are not applied against a parent.
    return ViewDataBinding.<ViewScanNoResultBinding>inflateInternal(inflater, R.layout.view_scan_no_result, null, false, component);
  }

  public static ViewScanNoResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewScanNoResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast trusts the library to return this layout's
    // binding.
    return (ViewScanNoResultBinding)bind(component, view, R.layout.view_scan_no_result);
  }
}
