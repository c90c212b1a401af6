/*
 * Declares the binding type for the view_scan_no_permission layout and exposes two ImageViews and
 * a TextView grant button as public final fields. Static inflate and bind methods pass this layout
 * id to ViewDataBinding's inflateInternal or bind. The overloads that take no component use
 * DataBindingUtil.getDefaultComponent(). The subclass must supply the three views in the order
 * ivSample1, ivSample2, btnGrant.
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

public abstract class ViewScanNoPermissionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivSample1;

  @NonNull
  public final android.widget.ImageView ivSample2;

  @NonNull
  public final android.widget.TextView btnGrant;

  /**
   * The field count is passed to ViewDataBinding for observable-field tracking, and the three
   * views are stored in parameter order.
   */
  protected ViewScanNoPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivSample1
      , android.widget.ImageView ivSample2
      , android.widget.TextView btnGrant) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSample1 = ivSample1;
    this.ivSample2 = ivSample2;
    this.btnGrant = btnGrant;
  }

  @NonNull
  public static ViewScanNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added under root; with false, root only gives
    // layout parameters, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewScanNoPermissionBinding>inflateInternal(inflater, R.layout.view_scan_no_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ViewScanNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, LayoutInflater ignores layout_ attributes on the root.
    return ViewDataBinding.<ViewScanNoPermissionBinding>inflateInternal(inflater, R.layout.view_scan_no_permission, null, false, component);
  }

  public static ViewScanNoPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewScanNoPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast depends on the library resolving this layout id to this
    // binding type.
    return (ViewScanNoPermissionBinding)bind(component, view, R.layout.view_scan_no_permission);
  }
}
