/*
 * Typed holder for the activity_user_home_pager layout, exposing a plain View named content and a
 * nested ViewUserProfileBinding for an included profile layout. Static factories inflate the
 * layout or wrap an existing root through ViewDataBinding helpers with this layout id. The
 * subclass supplies both values once in the constructor.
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

public abstract class ActivityUserHomePagerBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View content;

  /**
   * A child binding object rather than a view; its own views and rebinds are reached through this
   * field.
   */
  @NonNull
  public final ViewUserProfileBinding layout;

  /**
   * The subclass passes bindings[1] as content and bindings[2] as layout, in this order.
   */
  protected ActivityUserHomePagerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View content
      , ViewUserProfileBinding layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.layout = layout;
  }

  /**
   * Uses the default component. If root is null, attachToRoot has no effect.
   */
  @NonNull
  public static ActivityUserHomePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserHomePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserHomePagerBinding>inflateInternal(inflater, R.layout.activity_user_home_pager, root, attachToRoot, component);
  }

  /**
   * Inflates detached, the same as a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityUserHomePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserHomePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserHomePagerBinding>inflateInternal(inflater, R.layout.activity_user_home_pager, null, false, component);
  }

  /**
   * Wraps an existing root view of this layout; the helper result is cast to this type.
   */
  public static ActivityUserHomePagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserHomePagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserHomePagerBinding)bind(component, view, R.layout.activity_user_home_pager);
  }
}
