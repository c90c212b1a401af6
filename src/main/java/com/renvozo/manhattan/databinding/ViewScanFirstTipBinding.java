/*
 * Declares the binding type for the view_scan_first_tip layout and exposes its confirm and cancel
 * TextViews as public final fields. The inflate and bind factories pass this layout id to
 * ViewDataBinding. The overloads without a component fill one in from
 * DataBindingUtil.getDefaultComponent(). The protected constructor takes both views in a fixed
 * order, confirm first and cancel second.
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

public abstract class ViewScanFirstTipBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnConfirm;

  @NonNull
  public final android.widget.TextView btnCancel;

  /**
   * Subclasses must pass the views in the same order as the fields: btnConfirm, then btnCancel.
   */
  protected ViewScanFirstTipBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView btnConfirm
      , android.widget.TextView btnCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
  }

  @NonNull
  public static ViewScanFirstTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters; with true, the result is also
    // added as its child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanFirstTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewScanFirstTipBinding>inflateInternal(inflater, R.layout.view_scan_first_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ViewScanFirstTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScanFirstTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent given, the root's layout_ attributes are not resolved against any parent.
    return ViewDataBinding.<ViewScanFirstTipBinding>inflateInternal(inflater, R.layout.view_scan_first_tip, null, false, component);
  }

  public static ViewScanFirstTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewScanFirstTipBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout; the cast assumes the library maps this layout
    // id to this type.
    return (ViewScanFirstTipBinding)bind(component, view, R.layout.view_scan_first_tip);
  }
}
