/*
 * Abstract data-binding base for a row with an arrow ImageView and a name TextView; its
 * constructor only forwards the component, root and field count.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AdapterIndexableLayoutCountryBinding extends ViewDataBinding {
  public AdapterIndexableLayoutCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArrow, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
