/*
 * Declares the abstract binding for three FontBebasTextView hour, minute and second views; its
 * constructor hands the binding component, root and field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.widget.FontBebasTextView;

public abstract class ViewCountDownBinding extends ViewDataBinding {
  public ViewCountDownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontBebasTextView tvHour, FontBebasTextView tvMinute, FontBebasTextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
