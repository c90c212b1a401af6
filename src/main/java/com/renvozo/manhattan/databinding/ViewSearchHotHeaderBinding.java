/*
 * Declares the binding type for the view_search_hot_header layout and exposes a single
 * TagFlowLayout as a public final field. The static inflate and bind methods pass this layout id
 * to ViewDataBinding. The overloads without a component use DataBindingUtil.getDefaultComponent().
 * Only a subclass can construct an instance, using the TagFlowLayout it found in the inflated
 * tree.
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

public abstract class ViewSearchHotHeaderBinding extends ViewDataBinding {
  @NonNull
  public final com.zhy.view.flowlayout.TagFlowLayout flowlayout;

  /**
   * Sends the component, root and observed-field count to ViewDataBinding, then stores the flow
   * layout.
   */
  protected ViewSearchHotHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.zhy.view.flowlayout.TagFlowLayout flowlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowlayout = flowlayout;
  }

  @NonNull
  public static ViewSearchHotHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the tree is added to root; when false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchHotHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchHotHeaderBinding>inflateInternal(inflater, R.layout.view_search_hot_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSearchHotHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchHotHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, LayoutInflater does not apply the root's layout_ attributes.
    return ViewDataBinding.<ViewSearchHotHeaderBinding>inflateInternal(inflater, R.layout.view_search_hot_header, null, false, component);
  }

  public static ViewSearchHotHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchHotHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast depends on the library's mapping from this layout id.
    return (ViewSearchHotHeaderBinding)bind(component, view, R.layout.view_search_hot_header);
  }
}
