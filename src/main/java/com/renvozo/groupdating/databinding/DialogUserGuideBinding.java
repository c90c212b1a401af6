/*
 * Holds four TextViews of an inflated guide layout as final fields, which a subclass hands in
 * after it maps the view tree.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * New-user guide: title and description, a secondary (dismiss) and a primary (join a team) button.
 */
public abstract class DialogUserGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvCancel is stored as secondaryText and tvConfirm as primaryText, so the parameter names do
   * not match the field names that callers use.
   */
  protected DialogUserGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvConfirm, TextView tvDes, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondaryText = tvCancel;
    this.primaryText = tvConfirm;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }
}
