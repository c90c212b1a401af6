/*
 * Declares the abstract binding for a ConstraintLayout holding a background image and title and
 * subtitle texts, exposed as public final fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ViewCalendarExpandTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgImage;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter and field names differ (clRoot becomes rootLayout, ivBg becomes bgImage), so
   * subclasses must pass views in parameter order, not field order.
   */
  public ViewCalendarExpandTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, ImageView ivBg, TextView tvSubtitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = clRoot;
    this.bgImage = ivBg;
    this.subtitleText = tvSubtitle;
    this.titleText = tvTitle;
  }
}
