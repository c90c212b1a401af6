/*
 * Typed holder for the activity_user_picker_search layout that exposes no view fields, only the
 * static factories that inflate the layout or wrap an existing root through ViewDataBinding
 * helpers with this layout id.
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

public abstract class ActivityUserPickerSearchBinding extends ViewDataBinding {
  /**
   * No views are passed up, so callers reach the layout only through the root view.
   */
  protected ActivityUserPickerSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component; with a null root, attachToRoot is ignored.
   */
  @NonNull
  public static ActivityUserPickerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards an explicit component, typed as Object, to inflateInternal with this layout's id.
   */
  @NonNull
  @Deprecated
  public static ActivityUserPickerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserPickerSearchBinding>inflateInternal(inflater, R.layout.activity_user_picker_search, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, the same as a null root and false.
   */
  @NonNull
  public static ActivityUserPickerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserPickerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserPickerSearchBinding>inflateInternal(inflater, R.layout.activity_user_picker_search, null, false, component);
  }

  /**
   * Wraps an existing root of this layout instead of inflating.
   */
  public static ActivityUserPickerSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component and view to the protected helper and casts its result to this type.
   */
  @Deprecated
  public static ActivityUserPickerSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserPickerSearchBinding)bind(component, view, R.layout.activity_user_picker_search);
  }
}
