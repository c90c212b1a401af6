/*
 * Abstract data-binding base for a top action bar. It holds references to back and right
 * ImageViews, the root and title-bar RelativeLayouts, a MaterialProgressBar, title and right-side
 * TextViews, and background, bottom-line and status-bar Views. A concrete subclass finds these
 * views and passes them to the constructor, which assigns each one to its final field.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class ViewBasicTopActionBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final MaterialProgressBar topProgressBar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRightWithCorners;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewStatusBar;

  /**
   * Several parameters share a type (two ImageViews, two RelativeLayouts, three TextViews and
   * three Views), so only their position keeps them apart. A subclass must pass them in exactly
   * this order.
   */
  public ViewBasicTopActionBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivRight, RelativeLayout rootLayout,
      RelativeLayout rlTitleBar, MaterialProgressBar topProgressBar, TextView tvRight,
      TextView tvRightWithCorners, TextView tvTitle, View viewBg, View viewBottomLine,
      View viewStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.rootLayout = rootLayout;
    this.rlTitleBar = rlTitleBar;
    this.topProgressBar = topProgressBar;
    this.tvRight = tvRight;
    this.tvRightWithCorners = tvRightWithCorners;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewBottomLine = viewBottomLine;
    this.viewStatusBar = viewStatusBar;
  }
}
