/*
 * Exposes the one TextView of the adapter_search_associate layout as a typed field and offers
 * static factories that either inflate that layout or bind to a view already inflated from it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so callers
 * get a concrete instance typed as this class.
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

public abstract class AdapterSearchAssociateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvAccociate;

  /**
   * Receives the view already looked up by the subclass and stores it in a final field, so
   * tvAccociate cannot be swapped after construction; _localFieldCount tells the base class how
   * many observed fields the subclass tracks.
   */
  protected AdapterSearchAssociateBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvAccociate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAccociate = tvAccociate;
  }

  @NonNull
  public static AdapterSearchAssociateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSearchAssociateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when false, root only supplies
    // layout params for the returned view.
    return ViewDataBinding.<AdapterSearchAssociateBinding>inflateInternal(inflater, R.layout.adapter_search_associate, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSearchAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSearchAssociateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and false for attachToRoot, so the returned tree is detached and has no
    // parent layout params.
    return ViewDataBinding.<AdapterSearchAssociateBinding>inflateInternal(inflater, R.layout.adapter_search_associate, null, false, component);
  }

  public static AdapterSearchAssociateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSearchAssociateBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout id to the base bind and casts the result to this type.
    return (AdapterSearchAssociateBinding)bind(component, view, R.layout.adapter_search_associate);
  }
}
