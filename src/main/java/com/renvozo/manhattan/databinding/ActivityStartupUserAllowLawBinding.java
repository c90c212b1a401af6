/*
 * Typed holder for the activity_startup_user_allow_law layout: two public TextView fields plus
 * static factories that either inflate that layout or wrap a root view that is already inflated.
 * Every factory ends in a ViewDataBinding helper called with this layout id. A concrete subclass
 * fills the final fields from the view tree, so the fields can be read as soon as a factory
 * returns.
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

public abstract class ActivityStartupUserAllowLawBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvAgreeEnter;

  /**
   * Subclasses pass the two TextViews in this order, and the base class stores them once;
   * _localFieldCount is the number of observed fields the subclass tracks.
   */
  protected ActivityStartupUserAllowLawBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvDes
      , android.widget.TextView tvAgreeEnter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDes = tvDes;
    this.tvAgreeEnter = tvAgreeEnter;
  }

  /**
   * Uses the process-wide default component. With a null root the layout gets no parent layout
   * params and attachToRoot has no effect; with a real root and true, the new tree is added to
   * root.
   */
  @NonNull
  public static ActivityStartupUserAllowLawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartupUserAllowLawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStartupUserAllowLawBinding>inflateInternal(inflater, R.layout.activity_startup_user_allow_law, root, attachToRoot, component);
  }

  /**
   * Inflates detached, the same as passing a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityStartupUserAllowLawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartupUserAllowLawBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityStartupUserAllowLawBinding>inflateInternal(inflater, R.layout.activity_startup_user_allow_law, null, false, component);
  }

  /**
   * Wraps an existing root view of this layout instead of inflating a new one; the helper's result
   * is cast to this type.
   */
  public static ActivityStartupUserAllowLawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStartupUserAllowLawBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStartupUserAllowLawBinding)bind(component, view, R.layout.activity_startup_user_allow_law);
  }
}
