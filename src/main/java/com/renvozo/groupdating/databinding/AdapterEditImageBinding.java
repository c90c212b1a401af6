/*
 * Abstract data-binding base for a layout with two RoundedImageView children; its constructor
 * passes the binding component, root and observed-field count on to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AdapterEditImageBinding extends ViewDataBinding {
  public AdapterEditImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivAdd, RoundedImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
