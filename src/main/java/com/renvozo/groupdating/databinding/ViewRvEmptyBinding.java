/*
 * Base data binding for a layout that binds only its root view, with no fields beyond
 * ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewRvEmptyBinding extends ViewDataBinding {
  public ViewRvEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
