/*
 * Exposes the views of a tip dialog as final fields set once by the constructor: an icon, title
 * and description text, a content container, and cancel and confirm controls. A subclass passes
 * them in parameter order from the inflated layout. Cancel is typed RelativeLayout, while confirm
 * is a TextView.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCommonTipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout cancelButton;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  public DialogCommonTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, LinearLayout contentLayout, RelativeLayout cancelButton,
      TextView confirmText, TextView descText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.confirmText = confirmText;
    this.descText = descText;
    this.titleText = titleText;
  }
}
