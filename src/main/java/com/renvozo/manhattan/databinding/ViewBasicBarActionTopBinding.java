/*
 * Gives typed access to the top action bar's views and the static factories that produce a binding
 * for view_basic_bar_action_top. The protected constructor only stores the ten views it is handed,
 * so which view lands in which field depends entirely on the order its caller passes them in. The
 * component-free factories forward DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads, which reach inflateInternal or bind with this layout's constant.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

/**
 * Views of the basic top action bar (layout view_basic_bar_action_top): the root layoutTopBar holds the
 * status-bar spacer and the title row layoutTitleBar. Names as ui/widget/TopActionBar reads them.
 */
public abstract class ViewBasicBarActionTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRightWithCorners;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewStatusBar;

  /**
   * Arguments must follow field order; swapping two of the same type, such as ivLeft and ivRight
   * or tvRight and tvTitle, would still compile yet put the wrong view in each field.
   */
  protected ViewBasicBarActionTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft,
      ImageView ivRight,
      RelativeLayout layoutTopBar,
      RelativeLayout layoutTitleBar,
      TextView tvRight,
      TextView tvRightWithCorners,
      TextView tvTitle,
      View viewBackground,
      View viewBottomLine,
      View viewStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.layoutTopBar = layoutTopBar;
    this.layoutTitleBar = layoutTitleBar;
    this.tvRight = tvRight;
    this.tvRightWithCorners = tvRightWithCorners;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
    this.viewBottomLine = viewBottomLine;
    this.viewStatusBar = viewStatusBar;
  }

  @NonNull
  public static ViewBasicBarActionTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicBarActionTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the bar and builds its binding in one step, so all ten fields are
    // set on return.
    return ViewDataBinding.<ViewBasicBarActionTopBinding>inflateInternal(inflater, R.layout.view_basic_bar_action_top, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasicBarActionTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicBarActionTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicBarActionTopBinding>inflateInternal(inflater, R.layout.view_basic_bar_action_top, null, false, component);
  }

  /**
   * The view should be the root of an inflated view_basic_bar_action_top, since the binding is
   * looked up by this layout's constant.
   */
  public static ViewBasicBarActionTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBasicBarActionTopBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewBasicBarActionTopBinding)bind(component, view, R.layout.view_basic_bar_action_top);
  }
}
