/*
 * Declares the binding type for the view_search_result_no_result layout and exposes a
 * TagFlowLayout and a TextView as public final fields. The inflate and bind factories pass this
 * layout id to ViewDataBinding's inflateInternal or bind. The overloads that omit the component
 * forward to the deprecated ones with DataBindingUtil.getDefaultComponent(). The protected
 * constructor expects the views in the order flowlayout, then tvNoResult.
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

public abstract class ViewSearchResultNoResultBinding extends ViewDataBinding {
  @NonNull
  public final com.zhy.view.flowlayout.TagFlowLayout flowlayout;

  @NonNull
  public final android.widget.TextView tvNoResult;

  /**
   * Passes the observed-field count to ViewDataBinding and stores the two views in parameter
   * order.
   */
  protected ViewSearchResultNoResultBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.zhy.view.flowlayout.TagFlowLayout flowlayout
      , android.widget.TextView tvNoResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowlayout = flowlayout;
    this.tvNoResult = tvNoResult;
  }

  @NonNull
  public static ViewSearchResultNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; otherwise root only lends layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchResultNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchResultNoResultBinding>inflateInternal(inflater, R.layout.view_search_result_no_result, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSearchResultNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchResultNoResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, layout_ attributes on the root are not resolved.
    return ViewDataBinding.<ViewSearchResultNoResultBinding>inflateInternal(inflater, R.layout.view_search_result_no_result, null, false, component);
  }

  public static ViewSearchResultNoResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchResultNoResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes this layout id maps to this type.
    return (ViewSearchResultNoResultBinding)bind(component, view, R.layout.view_search_result_no_result);
  }
}
