/*
 * Exposes the views of a text-input dialog as final fields set once by the constructor: the edit
 * field and its container, a count label, the title, and cancel and confirm controls. A subclass
 * maps them from the inflated layout and must pass them in parameter order. The cancel field is
 * typed RelativeLayout, while confirm is a TextView.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCommonInputBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  public DialogCommonInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEdit, LinearLayout contentLayout, RelativeLayout cancelText,
      TextView confirmText, TextView countText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.countText = countText;
    this.titleText = titleText;
  }
}
