/*
 * Holds a dialog's views (a ConstraintLayout root, a rounded image, a title bar and three
 * TextViews) as public final fields set once by the constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.groupdating.widget.CommonTitleBar;

public abstract class DialogVerifyImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView changeImageText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView confirmLaterText;


  /**
   * Five of the eight parameters are TextViews, so a subclass that swaps two of them still
   * compiles but wires the wrong view. _localFieldCount goes unchanged to ViewDataBinding.
   */
  public DialogVerifyImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ConstraintLayout root, RoundedImageView imageView,
                                     CommonTitleBar titleBar, TextView changeImageText,
                                     TextView confirmText, TextView confirmLaterText,
                                     TextView textView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.imageView = imageView;
    this.titleBar = titleBar;
    this.changeImageText = changeImageText;
    this.confirmText = confirmText;
    this.confirmLaterText = confirmLaterText;
  }
}
