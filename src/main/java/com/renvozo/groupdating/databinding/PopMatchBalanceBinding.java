/*
 * Abstract data-binding base for the match balance popup. It forwards the component, root and
 * local field count to ViewDataBinding and exposes the arrow and background views as public
 * fields.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PopMatchBalanceBinding extends ViewDataBinding {
  @NonNull
  public final View arrowView;

  @NonNull
  public final View bgView;

  public PopMatchBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAddBalance, TextView tvMatchBalance, TextView tvMatchBalanceDesc,
      TextView tvMatchBalancePreviewModeDesc, TextView tvMatchBalanceSuffix, View viewArrow,
      View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    // PopMatchBalanceBindingImpl passes the view at slot 1, mapped from view_arrow, as viewArrow,
    // and the view at slot 2, from view_bg, as viewBg.
    this.arrowView = viewArrow;
    this.bgView = viewBg;
  }
}
