/*
 * Holds typed references to the ViewPager2 and MagicIndicator of the fragment_search_result
 * layout, and offers static ways to create one. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_search_result, and both bind overloads
 * end in ViewDataBinding.bind with that same id. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the matching one that takes a component. The view
 * fields are final and are set once, by the constructor that subclasses call.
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

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields the subclass tracks.
   * The two views must already be taken from the inflated tree.
   */
  protected FragmentSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.viewpager2.widget.ViewPager2 viewpager
      , net.lucode.hackware.magicindicator.MagicIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewpager = viewpager;
    this.indicator = indicator;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the view comes back detached and without parent
    // layout params.
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, null, false, component);
  }

  public static FragmentSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_search_result tree. The binding returned by the shared
    // bind is cast to this type.
    return (FragmentSearchResultBinding)bind(component, view, R.layout.fragment_search_result);
  }
}
