/*
 * Gives typed access to the scanning footer layout's three views that have ids: a plain view and
 * two text views. Static methods obtain an instance in one of two ways: inflate
 * R.layout.view_zitiao_scanning_footer fresh, with or without a parent, or bind to a view already
 * inflated from it. The overloads without a component pass DataBindingUtil's default component,
 * and the overloads that take one are deprecated. The constructor is protected, so real instances
 * come from a concrete subclass such as ViewZitiaoScanningFooterBindingImpl.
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

public abstract class ViewZitiaoScanningFooterBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View manualSelectView;

  @NonNull
  public final android.widget.TextView tvScanCounts;

  @NonNull
  public final android.widget.TextView tvScanTimeline;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the views arrive
   * already resolved from the layout.
   */
  protected ViewZitiaoScanningFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View manualSelectView
      , android.widget.TextView tvScanCounts
      , android.widget.TextView tvScanTimeline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.manualSelectView = manualSelectView;
    this.tvScanCounts = tvScanCounts;
    this.tvScanTimeline = tvScanTimeline;
  }

  @NonNull
  public static ViewZitiaoScanningFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root view is not added to root, and the caller adds it later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewZitiaoScanningFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoScanningFooterBinding>inflateInternal(inflater, R.layout.view_zitiao_scanning_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewZitiaoScanningFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewZitiaoScanningFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes have no parent to
    // apply against, so the caller must supply layout params when adding it.
    return ViewDataBinding.<ViewZitiaoScanningFooterBinding>inflateInternal(inflater, R.layout.view_zitiao_scanning_footer, null, false, component);
  }

  public static ViewZitiaoScanningFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewZitiaoScanningFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this same layout.
    return (ViewZitiaoScanningFooterBinding)bind(component, view, R.layout.view_zitiao_scanning_footer);
  }
}
