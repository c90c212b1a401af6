/*
 * Abstract data-binding base that forwards the component, root and field count to ViewDataBinding
 * and keeps the two line views as public fields.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageMiddleBinding extends ViewDataBinding {
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * The Impl passes view_line_1 from slot 1 and view_line_2 from slot 3.
   */
  public ViewMessageMiddleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, View viewLine1, View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }
}
