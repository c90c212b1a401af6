/*
 * Holds typed references to the ViewPager2 and MagicIndicator of the fragment_user_pick_main
 * layout, and provides static ways to inflate or bind it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_user_pick_main. Both bind overloads end
 * in ViewDataBinding.bind with that id. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated versions. Both view fields are
 * final and set once by the constructor that subclasses invoke.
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

public abstract class FragmentUserPickMainBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * The viewpager and indicator arguments come from a subclass's bindings array in that order.
   * _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected FragmentUserPickMainBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.viewpager2.widget.ViewPager2 viewpager
      , net.lucode.hackware.magicindicator.MagicIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewpager = viewpager;
    this.indicator = indicator;
  }

  @NonNull
  public static FragmentUserPickMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added under root. root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserPickMainBinding>inflateInternal(inflater, R.layout.fragment_user_pick_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserPickMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view and no parent layout params.
    return ViewDataBinding.<FragmentUserPickMainBinding>inflateInternal(inflater, R.layout.fragment_user_pick_main, null, false, component);
  }

  public static FragmentUserPickMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserPickMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a fragment_user_pick_main tree. The binding from the shared
    // bind is cast to this type.
    return (FragmentUserPickMainBinding)bind(component, view, R.layout.fragment_user_pick_main);
  }
}
