/*
 * Exposes the profile fragment layout, whose single field is the binding of an included layout
 * rather than a plain view. The protected constructor stores that child binding for a concrete
 * subclass. The static inflate and bind overloads resolve R.layout.fragment_profile through
 * ViewDataBinding, using the default DataBindingComponent when none is passed.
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

public abstract class FragmentProfileBinding extends ViewDataBinding {
  /**
   * This is a nested binding: callers reach the included layout's views through viewProfile's own
   * fields.
   */
  @NonNull
  public final ViewUserProfileBinding viewProfile;

  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ViewUserProfileBinding viewProfile) {
    // The child binding is stored as passed; the concrete subclass decides how many local fields
    // are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewProfile = viewProfile;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root that the caller must add to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  /**
   * The view must be the root of a fragment_profile inflation, because the lookup uses that layout
   * id.
   */
  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
