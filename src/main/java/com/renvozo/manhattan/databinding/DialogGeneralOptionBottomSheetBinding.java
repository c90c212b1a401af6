/*
 * Gives typed access to the two views of the option bottom sheet layout, a RecyclerView and a
 * cancel TextView, through public final fields that a subclass constructor sets once. The static
 * inflate overloads create a new binding by inflating that layout. The bind overloads build a
 * binding over a view that has already been inflated from it. Each overload without a component
 * argument passes DataBindingUtil's default component to its deprecated counterpart.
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

public abstract class DialogGeneralOptionBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * _localFieldCount is the number of observed fields the base class tracks. The view arguments
   * come in the same order as the fields they fill.
   */
  protected DialogGeneralOptionBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogGeneralOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the parent used to resolve layout params. If attachToRoot is true, the inflated view
    // is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGeneralOptionBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_general_option_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGeneralOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attach set to false, the view comes back detached. Its root layout
    // params from XML are not resolved against any parent.
    return ViewDataBinding.<DialogGeneralOptionBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_general_option_bottom_sheet, null, false, component);
  }

  public static DialogGeneralOptionBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGeneralOptionBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call returns a plain ViewDataBinding for this layout id, and the result is cast to
    // this type here.
    return (DialogGeneralOptionBottomSheetBinding)bind(component, view, R.layout.dialog_general_option_bottom_sheet);
  }
}
