/*
 * Keeps a non-null reference to the single text view of a layout. The subclass constructor sets it
 * once, after ViewDataBinding receives the root and the observable-field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTransfereeBottomAddBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final TextView addMoreText;

  public ViewTransfereeBottomAddBackgroundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMoreText = addMoreText;
  }
}
