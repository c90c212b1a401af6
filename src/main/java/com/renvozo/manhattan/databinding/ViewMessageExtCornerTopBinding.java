/*
 * Declares the abstract binding for one child View, kept in the public final topView field after
 * the binding component, root and field count go to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageExtCornerTopBinding extends ViewDataBinding {
  @NonNull
  public final View topView;

  public ViewMessageExtCornerTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topView = view;
  }
}
