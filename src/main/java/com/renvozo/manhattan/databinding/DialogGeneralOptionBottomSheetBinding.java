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
  protected DialogGeneralOptionBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogGeneralOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
    return ViewDataBinding.<DialogGeneralOptionBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_general_option_bottom_sheet, null, false, component);
  }

  public static DialogGeneralOptionBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGeneralOptionBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogGeneralOptionBottomSheetBinding)bind(component, view, R.layout.dialog_general_option_bottom_sheet);
  }
}
