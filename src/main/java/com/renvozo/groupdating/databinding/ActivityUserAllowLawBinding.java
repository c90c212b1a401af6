/*
 * Keeps the consent screen's three text views as final fields. They are set once by a protected
 * constructor, so only a subclass creates it, passing the views it has found in the order
 * description, agree, disagree.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Consent screen: the terms text with its two links, agree and disagree.
 */
public abstract class ActivityUserAllowLawBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvAgreeEnter;

  @NonNull
  public final TextView tvDisagreeExit;

  protected ActivityUserAllowLawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDes,
      TextView tvAgreeEnter,
      TextView tvDisagreeExit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDes = tvDes;
    this.tvAgreeEnter = tvAgreeEnter;
    this.tvDisagreeExit = tvDisagreeExit;
  }
}
