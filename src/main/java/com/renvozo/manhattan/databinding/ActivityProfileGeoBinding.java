/*
 * Declares the handles for the region picker layout: the top action bar and an IndexableLayout
 * from the indexablerv library. Both are final, marked non-null and assigned in the constructor.
 * The static inflate and bind methods create or attach a binding for activity_profile_geo through
 * ViewDataBinding. The short overloads fall back to DataBindingUtil's default component.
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

public abstract class ActivityProfileGeoBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final me.yokeyword.indexablerv.IndexableLayout indexableLayout;

  /**
   * Both views arrive already resolved from the subclass and are stored as they are.
   */
  protected ActivityProfileGeoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , me.yokeyword.indexablerv.IndexableLayout indexableLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
    this.indexableLayout = indexableLayout;
  }

  /**
   * The parent supplies layout parameters, and attachToRoot chooses whether the inflated tree is
   * added to it.
   */
  @NonNull
  public static ActivityProfileGeoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileGeoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileGeoBinding>inflateInternal(inflater, R.layout.activity_profile_geo, root, attachToRoot, component);
  }

  /**
   * Passes no parent and false for attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static ActivityProfileGeoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileGeoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileGeoBinding>inflateInternal(inflater, R.layout.activity_profile_geo, null, false, component);
  }

  /**
   * Works on a view inflated from activity_profile_geo, and the two-argument form casts the result
   * to this type.
   */
  public static ActivityProfileGeoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileGeoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProfileGeoBinding)bind(component, view, R.layout.activity_profile_geo);
  }
}
