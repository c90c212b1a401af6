/*
 * Declares the abstract binding for an arrow ImageView and a name TextView; its constructor passes
 * the binding component, root and field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewIndexableLayoutCountryBinding extends ViewDataBinding {
  public ViewIndexableLayoutCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArrow, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
