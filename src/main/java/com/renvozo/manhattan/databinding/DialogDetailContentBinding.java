/*
 * Gives typed handles to the dialog_detail_content layout: a close icon plus title, content,
 * confirm and cancel text views. Callers get an instance by inflating the layout through the
 * static inflate overloads or by binding an existing root with bind. The component-free overloads
 * supply DataBindingUtil's default component and hand off to the deprecated variants, which call
 * ViewDataBinding with this layout's id.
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

public abstract class DialogDetailContentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * The five view arguments are stored in declaration order. The subclass must pass them in
   * exactly this order, because the four TextViews share a type and a swapped pair would still
   * compile.
   */
  protected DialogDetailContentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivClose
      , android.widget.TextView tvTitle
      , android.widget.TextView tvContent
      , android.widget.TextView tvConfirm
      , android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvConfirm = tvConfirm;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogDetailContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDetailContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and a root is given, the inflated view is added to that root at
    // once.
    return ViewDataBinding.<DialogDetailContentBinding>inflateInternal(inflater, R.layout.dialog_detail_content, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDetailContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogDetailContentBinding>inflateInternal(inflater, R.layout.dialog_detail_content, null, false, component);
  }

  public static DialogDetailContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDetailContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDetailContentBinding)bind(component, view, R.layout.dialog_detail_content);
  }
}
