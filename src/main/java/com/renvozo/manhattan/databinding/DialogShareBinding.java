/*
 * Gives typed access to four views of the share dialog: a cancel TextView, two RecyclerViews and a
 * line View between them. The fields are public final and set once by a subclass constructor, in
 * parameter order. The inflate overloads inflate dialog_share into a new binding, and the bind
 * overloads wrap a view already inflated from it. Overloads without a component argument use
 * DataBindingUtil's default component.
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

public abstract class DialogShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.view.View viewLine;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview2;

  /**
   * The view parameters come in field order: the cancel text, the first list, the line, then the
   * second list.
   */
  protected DialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvCancel
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.view.View viewLine
      , androidx.recyclerview.widget.RecyclerView recyclerview2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.recyclerview = recyclerview;
    this.viewLine = viewLine;
    this.recyclerview2 = recyclerview2;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params. When attachToRoot is true, it also receives the inflated view
    // as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_share and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false gives back an unattached tree.
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, null, false, component);
  }

  public static DialogShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareBinding bind(@NonNull View view, @Nullable Object component) {
    // This casts the binding that the base class creates for dialog_share.
    return (DialogShareBinding)bind(component, view, R.layout.dialog_share);
  }
}
