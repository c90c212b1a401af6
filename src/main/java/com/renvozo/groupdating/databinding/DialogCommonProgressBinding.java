/*
 * Abstract data-binding base with no child view fields; its constructor forwards the component,
 * root and observed-field count to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogCommonProgressBinding extends ViewDataBinding {
  public DialogCommonProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
