/*
 * Declares the binding for R.layout.view_summary_tag: a LinearLayout container plus five TextView
 * flag labels, all final and set once in the constructor. The subclass supplies the container from
 * slot 0, the root, so llTagContainer is the layout's root view. Static inflate overloads create
 * the layout and bind wraps an existing view, both resolved by layout id through ViewDataBinding.
 * Inside the search result item, this binding is created for the include instead.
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

public abstract class ViewSummaryTagBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llTagContainer;

  @NonNull
  public final android.widget.TextView tvViewCountsFlag;

  @NonNull
  public final android.widget.TextView tvOriginalFlag;

  @NonNull
  public final android.widget.TextView tvChoicenessFlag;

  @NonNull
  public final android.widget.TextView tvRankFlag;

  @NonNull
  public final android.widget.TextView tvPrerankFlag;

  /**
   * Parameters arrive in slot order: the container first, then the flags.
   */
  protected ViewSummaryTagBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout llTagContainer
      , android.widget.TextView tvViewCountsFlag
      , android.widget.TextView tvOriginalFlag
      , android.widget.TextView tvChoicenessFlag
      , android.widget.TextView tvRankFlag
      , android.widget.TextView tvPrerankFlag
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTagContainer = llTagContainer;
    this.tvViewCountsFlag = tvViewCountsFlag;
    this.tvOriginalFlag = tvOriginalFlag;
    this.tvChoicenessFlag = tvChoicenessFlag;
    this.tvRankFlag = tvRankFlag;
    this.tvPrerankFlag = tvPrerankFlag;
  }

  @NonNull
  public static ViewSummaryTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot false, the parent only lends layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSummaryTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSummaryTagBinding>inflateInternal(inflater, R.layout.view_summary_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSummaryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSummaryTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the caller must add the returned root itself.
    return ViewDataBinding.<ViewSummaryTagBinding>inflateInternal(inflater, R.layout.view_summary_tag, null, false, component);
  }

  public static ViewSummaryTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSummaryTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding type, so the cast holds.
    return (ViewSummaryTagBinding)bind(component, view, R.layout.view_summary_tag);
  }
}
