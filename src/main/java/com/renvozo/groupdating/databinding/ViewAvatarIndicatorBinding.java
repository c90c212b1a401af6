/*
 * Abstract data-binding base for the avatar indicator view that forwards the component, root and
 * local field count to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewAvatarIndicatorBinding extends ViewDataBinding {
  /**
   * ViewAvatarIndicatorBindingImpl calls this with slots 1 through 5 of its mapped array.
   */
  public ViewAvatarIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clExpand, ImageView ivQuote, RecyclerView rvExpand, RecyclerView rvShrink,
      TextView tvSummary) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
