/*
 * Declares the abstract binding for a single child View kept in lineView, assigned after
 * ViewDataBinding receives the binding component, root and field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageExtCornerBottomBinding extends ViewDataBinding {
  @NonNull
  public final View lineView;

  public ViewMessageExtCornerBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView = view;
  }
}
