/*
 * Exposes the dialog_download_progress layout through a binding with one typed field, the
 * FrameLayout closeLayout. The static inflate overloads create the tree from that layout, and bind
 * wraps an existing root. Overloads without a component supply DataBindingUtil's default and defer
 * to deprecated variants, which call ViewDataBinding.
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

public abstract class DialogDownloadProgressBinding extends ViewDataBinding {
  /**
   * Final and non-null, set once in the constructor from the view the subclass maps for
   * close_layout.
   */
  @NonNull
  public final android.widget.FrameLayout closeLayout;

  protected DialogDownloadProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout closeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeLayout = closeLayout;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters for the inflated root even when attachToRoot is
    // false.
    return ViewDataBinding.<DialogDownloadProgressBinding>inflateInternal(inflater, R.layout.dialog_download_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogDownloadProgressBinding>inflateInternal(inflater, R.layout.dialog_download_progress, null, false, component);
  }

  public static DialogDownloadProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDownloadProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a tree inflated from this layout.
    return (DialogDownloadProgressBinding)bind(component, view, R.layout.dialog_download_progress);
  }
}
