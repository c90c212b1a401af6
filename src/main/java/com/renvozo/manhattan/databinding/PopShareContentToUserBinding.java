/*
 * Declares the typed handle for the pop_share_content_to_user layout, with no view fields. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and each bind
 * overload wraps an existing view. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated variants.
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

/**
 * Abstract, and PopShareContentToUserBindingImpl implements it.
 */
public abstract class PopShareContentToUserBinding extends ViewDataBinding {
  /**
   * Hands the local field count to ViewDataBinding, and the subclass supplies 0.
   */
  protected PopShareContentToUserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopShareContentToUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopShareContentToUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true, while root still supplies layout
    // parameters.
    return ViewDataBinding.<PopShareContentToUserBinding>inflateInternal(inflater, R.layout.pop_share_content_to_user, root, attachToRoot, component);
  }

  @NonNull
  public static PopShareContentToUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopShareContentToUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false return an unattached view without parent layout parameters.
    return ViewDataBinding.<PopShareContentToUserBinding>inflateInternal(inflater, R.layout.pop_share_content_to_user, null, false, component);
  }

  public static PopShareContentToUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopShareContentToUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from pop_share_content_to_user, the id that
    // ViewDataBinding.bind uses to choose the binding class.
    return (PopShareContentToUserBinding)bind(component, view, R.layout.pop_share_content_to_user);
  }
}
