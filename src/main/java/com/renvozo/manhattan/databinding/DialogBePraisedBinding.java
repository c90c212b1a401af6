/*
 * Declares the binding type for the praised dialog layout. It keeps a content TextView and a title
 * TextView. The subclass supplies both views through the protected constructor. The static
 * overloads inflate the layout or bind an existing view, and those without a component argument
 * fill in DataBindingUtil's default component and then call the deprecated overloads.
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

public abstract class DialogBePraisedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Views arrive as slot 1 then slot 2 from the subclass, so parameter order must match that call.
   */
  protected DialogBePraisedBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvContent
      , android.widget.TextView tvTitle) {
    // The base class is built first with the observed-field count, which the subclass sets to 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogBePraisedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBePraisedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the new view to root only when attachToRoot is true, and returns its binding either
    // way.
    return ViewDataBinding.<DialogBePraisedBinding>inflateInternal(inflater, R.layout.dialog_be_praised, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBePraisedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBePraisedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with no attachment leaves the root's layout params unresolved until the caller
    // adds the view.
    return ViewDataBinding.<DialogBePraisedBinding>inflateInternal(inflater, R.layout.dialog_be_praised, null, false, component);
  }

  public static DialogBePraisedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBePraisedBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for this layout id and narrows it to this type.
    return (DialogBePraisedBinding)bind(component, view, R.layout.dialog_be_praised);
  }
}
