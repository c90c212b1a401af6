/*
 * Gives typed access to the six views of the centered option dialog layout: a LinearLayout
 * container, an image view, title and description texts, and positive and negative text buttons. A
 * subclass constructor fills each public final field once, in the order of the constructor's
 * parameters. The inflate overloads create a new binding from the dialog_general_option_center
 * layout, and the bind overloads wrap a view already inflated from it. The overloads without a
 * component argument use DataBindingUtil's default component.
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

public abstract class DialogGeneralOptionCenterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llRoot;

  /**
   * A Fresco SimpleDraweeView, so the code that fills it loads images through Fresco's pipeline.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView ivImage;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvPositive;

  @NonNull
  public final android.widget.TextView tvNegative;

  /**
   * _localFieldCount goes to the base class as its number of observed fields. The six views follow
   * in the field order above.
   */
  protected DialogGeneralOptionCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout llRoot
      , com.facebook.drawee.view.SimpleDraweeView ivImage
      , android.widget.TextView tvTitle
      , android.widget.TextView tvDes
      , android.widget.TextView tvPositive
      , android.widget.TextView tvNegative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.tvDes = tvDes;
    this.tvPositive = tvPositive;
    this.tvNegative = tvNegative;
  }

  @NonNull
  public static DialogGeneralOptionCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root. With false, root only supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralOptionCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_general_option_center and returns the binding created for
    // it, typed by the explicit type argument.
    return ViewDataBinding.<DialogGeneralOptionCenterBinding>inflateInternal(inflater, R.layout.dialog_general_option_center, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGeneralOptionCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGeneralOptionCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false here leaves the result detached, without parent-resolved layout
    // params.
    return ViewDataBinding.<DialogGeneralOptionCenterBinding>inflateInternal(inflater, R.layout.dialog_general_option_center, null, false, component);
  }

  public static DialogGeneralOptionCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGeneralOptionCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding that the base class resolves for this layout id is cast to
    // DialogGeneralOptionCenterBinding.
    return (DialogGeneralOptionCenterBinding)bind(component, view, R.layout.dialog_general_option_center);
  }
}
