/*
 * Offers the view_message_red_package layout as a binding with no view fields, produced by
 * inflating the layout anew or by binding to an existing tree. The overloads without a component
 * pull DataBindingUtil's default component and defer to the deprecated ones, which hand this
 * layout id to the base class.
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

public abstract class ViewMessageRedPackageBinding extends ViewDataBinding {
  /**
   * Because no views are kept, subclasses pass only the component, the root and the count of
   * observed local fields.
   */
  protected ViewMessageRedPackageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewMessageRedPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageRedPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true places the new tree in root; with a null root it remains detached.
    return ViewDataBinding.<ViewMessageRedPackageBinding>inflateInternal(inflater, R.layout.view_message_red_package, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageRedPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageRedPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is supplied, so parent layout params are not applied and the caller adds the root.
    return ViewDataBinding.<ViewMessageRedPackageBinding>inflateInternal(inflater, R.layout.view_message_red_package, null, false, component);
  }

  public static ViewMessageRedPackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageRedPackageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the base lookup is keyed by this layout id.
    return (ViewMessageRedPackageBinding)bind(component, view, R.layout.view_message_red_package);
  }
}
