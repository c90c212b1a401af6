/*
 * Stores non-null references to a delete area, an indicator text and a gradient view of one
 * layout. The subclass constructor assigns them once, after ViewDataBinding gets the root and the
 * observable-field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTransfereeBottomIndicatorDeleteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout deleteLayout;

  @NonNull
  public final TextView indicatorText;

  @NonNull
  public final View gradientView;

  public ViewTransfereeBottomIndicatorDeleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout deleteLayout, TextView indicatorText,
      View gradientView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteLayout = deleteLayout;
    this.indicatorText = indicatorText;
    this.gradientView = gradientView;
  }
}
