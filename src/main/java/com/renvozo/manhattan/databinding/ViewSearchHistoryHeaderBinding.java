/*
 * Declares the binding type for the view_search_history_header layout and exposes a delete
 * ImageView and a TagFlowLayout as public final fields. The inflate and bind factories pass this
 * layout id to ViewDataBinding. The overloads that take no component forward to the deprecated
 * ones with DataBindingUtil.getDefaultComponent(). The protected constructor takes the views in
 * field order, ivDelete first and flowlayout second.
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

public abstract class ViewSearchHistoryHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final com.zhy.view.flowlayout.TagFlowLayout flowlayout;

  /**
   * Passes the observed-field count to ViewDataBinding and keeps the two views given by the
   * subclass.
   */
  protected ViewSearchHistoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivDelete
      , com.zhy.view.flowlayout.TagFlowLayout flowlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.flowlayout = flowlayout;
  }

  @NonNull
  public static ViewSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the result is added to root; with false, root, which may be null,
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchHistoryHeaderBinding>inflateInternal(inflater, R.layout.view_search_history_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and no attaching, so layout_ attributes on the root are ignored.
    return ViewDataBinding.<ViewSearchHistoryHeaderBinding>inflateInternal(inflater, R.layout.view_search_history_header, null, false, component);
  }

  public static ViewSearchHistoryHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchHistoryHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an inflated view; the cast relies on the library returning the binding mapped to this
    // layout id.
    return (ViewSearchHistoryHeaderBinding)bind(component, view, R.layout.view_search_history_header);
  }
}
