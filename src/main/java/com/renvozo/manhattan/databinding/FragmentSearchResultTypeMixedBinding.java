/*
 * Holds a typed reference to the RecyclerView in the fragment_search_result_type_mixed layout,
 * along with static factory methods. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.fragment_search_result_type_mixed. The bind
 * overloads reach ViewDataBinding.bind with that id. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that accept it.
 * recyclerview is final and is set only through the constructor.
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

public abstract class FragmentSearchResultTypeMixedBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  /**
   * Called by subclasses with the RecyclerView already cast from the inflated tree.
   * _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected FragmentSearchResultTypeMixedBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentSearchResultTypeMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot decides whether the new layout becomes a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultTypeMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultTypeMixedBinding>inflateInternal(inflater, R.layout.fragment_search_result_type_mixed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultTypeMixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultTypeMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false return a detached view with no parent layout params
    // applied.
    return ViewDataBinding.<FragmentSearchResultTypeMixedBinding>inflateInternal(inflater, R.layout.fragment_search_result_type_mixed, null, false, component);
  }

  public static FragmentSearchResultTypeMixedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultTypeMixedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in should be the root of a fragment_search_result_type_mixed tree. The
    // result of the shared bind is cast to this class.
    return (FragmentSearchResultTypeMixedBinding)bind(component, view, R.layout.fragment_search_result_type_mixed);
  }
}
