/*
 * Holds direct, non-null references to the eleven views of a top action bar layout, so callers can
 * reach them without id lookups. The subclass finds each view and passes them to the constructor
 * in a fixed order. The constructor stores each view in its matching final field. It passes the
 * binding component, root and observable-field count up to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class ViewTopActionBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RelativeLayout titleBarLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final MaterialProgressBar topProgressBar;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView rightCornersText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View statusBarView;

  /**
   * The argument order must match the subclass's casts of its bindings array. Swapping two views
   * of the same type, such as the three TextViews, would still compile but would wire the wrong
   * view into the field.
   */
  public ViewTopActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView rightIcon, RelativeLayout titleBarLayout,
      RelativeLayout rightLayout, MaterialProgressBar topProgressBar, TextView rightText,
      TextView rightCornersText, TextView titleText, View backgroundView, View bottomLineView,
      View statusBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rightIcon = rightIcon;
    this.titleBarLayout = titleBarLayout;
    this.rightLayout = rightLayout;
    this.topProgressBar = topProgressBar;
    this.rightText = rightText;
    this.rightCornersText = rightCornersText;
    this.titleText = titleText;
    this.backgroundView = backgroundView;
    this.bottomLineView = bottomLineView;
    this.statusBarView = statusBarView;
  }
}
