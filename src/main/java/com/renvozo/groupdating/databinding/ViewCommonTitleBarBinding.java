/*
 * Abstract data-binding base for the shared title bar. Its constructor forwards the component,
 * root and field count to ViewDataBinding. It stores the left and right icons, the middle and
 * right containers and texts, and the background, bottom line and status bar views in public final
 * fields.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class ViewCommonTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final TextView middleText;

  /**
   * ViewCommonTitleBarBindingImpl passes slot 0, the layout root, here, so this field also serves
   * as the root view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View bgView;

  @NonNull
  public final View statusBarView;

  /**
   * Arguments arrive in this parameter order, which differs from the field order above. The Impl
   * must match it position by position.
   */
  public ViewCommonTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, LinearLayout middleLayout,
      RelativeLayout rightLayout, ConstraintLayout rootLayout,
      MaterialProgressBar topProgressBar, TextView middleText, TextView rightText, View bgView,
      View bottomLineView, View statusBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.middleLayout = middleLayout;
    this.rightLayout = rightLayout;
    this.rootLayout = rootLayout;
    this.middleText = middleText;
    this.rightText = rightText;
    this.bgView = bgView;
    this.bottomLineView = bottomLineView;
    this.statusBarView = statusBarView;
  }
}
