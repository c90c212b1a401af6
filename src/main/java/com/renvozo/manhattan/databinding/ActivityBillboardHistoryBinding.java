/*
 * Abstract data binding for the activity_billboard_history layout, exposing its TopActionBar to
 * the activity. The Impl subclass fills the field from the inflated views. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout id, and bind wraps a view already
 * inflated from it. Overloads without a component use DataBindingUtil's default component.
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

public abstract class ActivityBillboardHistoryBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view with id top_action_bar.
   */
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 0.
   */
  protected ActivityBillboardHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
  }

  @NonNull
  public static ActivityBillboardHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillboardHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillboardHistoryBinding>inflateInternal(inflater, R.layout.activity_billboard_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBillboardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillboardHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false means the caller attaches the returned root view itself.
    return ViewDataBinding.<ActivityBillboardHistoryBinding>inflateInternal(inflater, R.layout.activity_billboard_history, null, false, component);
  }

  public static ActivityBillboardHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBillboardHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from activity_billboard_history.
    return (ActivityBillboardHistoryBinding)bind(component, view, R.layout.activity_billboard_history);
  }
}
