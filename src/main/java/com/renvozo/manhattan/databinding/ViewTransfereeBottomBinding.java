/*
 * Stores non-null references to four views of a bottom bar layout, handed in by the subclass in
 * constructor order.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTransfereeBottomBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout saveLayout;

  @NonNull
  public final RelativeLayout wechatLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View gradientView;

  /**
   * The two RelativeLayout arguments share a type, so only their order decides which field each
   * one lands in.
   */
  public ViewTransfereeBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout saveLayout, RelativeLayout wechatLayout,
      TextView descText, View gradientView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveLayout = saveLayout;
    this.wechatLayout = wechatLayout;
    this.descText = descText;
    this.gradientView = gradientView;
  }
}
