/*
 * Declares the abstract binding for a view with two ConstraintLayout sections, each paired with a
 * MagicIndicator, plus a month text and a line view, all exposed as public final fields. The
 * constructor passes the binding component, root and field count to ViewDataBinding, then assigns
 * the fields from its parameters.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ViewCalendarIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator expandIndicator;

  @NonNull
  public final ConstraintLayout expandLayout;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final MagicIndicator shrinkIndicator;

  @NonNull
  public final ConstraintLayout shrinkLayout;

  @NonNull
  public final View lineView;

  /**
   * ViewCalendarIndicatorBindingImpl casts its bindings array into exactly this order, so
   * reordering parameters means changing its casts too.
   */
  public ViewCalendarIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clExpand, ConstraintLayout clShrink, MagicIndicator indicatorExpand,
      MagicIndicator indicatorShrink, TextView tvDay, TextView tvMonth, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandLayout = clExpand;
    this.shrinkLayout = clShrink;
    this.expandIndicator = indicatorExpand;
    this.shrinkIndicator = indicatorShrink;
    this.monthText = tvMonth;
    this.lineView = vLine;
  }
}
