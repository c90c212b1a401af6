/*
 * Declares the abstract binding for a layout of one TextView, kept in the public final titleText
 * field after ViewDataBinding receives the binding component, root and field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewCalendarShrinkTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  public ViewCalendarShrinkTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = tvTitle;
  }
}
